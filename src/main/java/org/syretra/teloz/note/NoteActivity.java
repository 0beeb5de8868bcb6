/*
 * Edits one note on two tabs, a note editor and a reference list, driven by a BatchOwner view
 * model that is built from an injected factory. On first creation, onCreate uses the "databaseID"
 * intent extra: if it is -1 or absent, a new row gets fresh dates and an optional starting
 * reference and is marked as new; otherwise the row with that id is loaded. Three
 * NoteActivityObserver instances follow the view model's loading, errors and note LiveData.
 * onPause saves a new note only when it has content. The share menu item builds text from the
 * title, the note and the formatted references.
 */
package org.syretra.teloz.note;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannedString;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ViewSwitcher;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import org.syretra.app.teloz.R;

import unnamed.CursorRow;
import unnamed.NoteActivityObserver;
import unnamed.ReferenceListFragment;
import unnamed.DurationReportCoroutineKt;
import unnamed.BatchOwner;
import unnamed.NoteEditFragment;
import unnamed.ShareUtils;
import unnamed.AnalyticsLogger;
import unnamed.DependencyInjector;
import unnamed.RangeSelection;
import unnamed.BibleLocationFormatter;
import unnamed.ThemedActivity;
import unnamed.NotePagerAdapter;
import unnamed.PagerTab;

/**
 * Page-change callbacks come only from the pager set up in onCreate.
 */
public final class NoteActivity extends ThemedActivity implements ViewPager.OnPageChangeListener {
    public static final int DEFAULT_VALUE = 0;
    public AnalyticsLogger tracker;
    public ViewSwitcher viewSwitcher;
    public ViewModelProvider.Factory viewModelFactory;
    public NotePagerAdapter pagerAdapter;
    public View progressView;
    public BatchOwner viewModel;

    public NoteActivity() {
        super(0);
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, NoteActivity.class);
    }

    /**
     * Calls are idempotent: showNext runs only when the current child is not already the one
     * requested. For example, two calls to toggleProgress(true) leave the progress view showing
     * instead of flipping back.
     */
    public final void toggleProgress(boolean z) {
        if (z) {
            ViewSwitcher viewSwitcher = this.viewSwitcher;
            if (viewSwitcher.getCurrentView() != this.progressView) {
                viewSwitcher.showNext();
            }
        } else {
            ViewSwitcher viewSwitcher2 = this.viewSwitcher;
            if (viewSwitcher2.getCurrentView() == this.progressView) {
                viewSwitcher2.showNext();
            }
        }
    }

    @Override // android.app.Activity
    public void finish() {
        // Every exit through finish reports RESULT_OK (-1) with an empty result Intent.
        setResult(-1, new Intent());
        super.finish();
    }

    @Override // OnPageChangeListener
    public void onPageScrollStateChanged(int i) {
    }

    @Override // OnPageChangeListener
    public void onPageScrolled(int i, float f, int pixels) {
    }

    @Override // OnPageChangeListener
    public void onPageSelected(int i) {
        if (i == 0) {
            // Leaving the references tab: end its action mode.
            ActionMode actionMode = ((ReferenceListFragment) this.pagerAdapter.fragments.get(1)).getActionMode();
            if (actionMode != null) {
                actionMode.finish();
            }
        }
    }

    @Override // android.app.Activity
    public void onCreate(Bundle bundle) {
        // Injection runs before super.onCreate and before viewModelFactory is read below.
        DependencyInjector.inject(this);
        super.onCreate(bundle);
        setContentView(R.layout.activity_note_view);
        ViewModelProvider.Factory f = this.viewModelFactory;
        // A restored activity gets the view model it had before; the factory only builds a new one.
        this.viewModel = (BatchOwner) new ViewModelProvider(this, f)
                .get(BatchOwner.class);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // In landscape (2) the action bar is shown; in any other orientation it gets the note hint
        // as its subtitle instead.
        if (getResources().getConfiguration().orientation == 2) {
            getSupportActionBar().show();
        } else {
            getSupportActionBar().setSubtitle(R.string.note_hint_text);
        }
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        this.viewSwitcher = (ViewSwitcher) findViewById(R.id.view_switcher);
        // progressView is the switcher child that toggleProgress compares against.
        this.progressView = findViewById(16908301);
        // The tab order is the note editor at 0 and references at 1, and onPageSelected relies on
        // it.
        this.pagerAdapter = new NotePagerAdapter(getSupportFragmentManager(), new PagerTab(NoteEditFragment.class, getString(R.string.note_tab_note)), new PagerTab(ReferenceListFragment.class, getString(R.string.note_tab_references)));
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
        // The note is loaded only when there is no saved state, so a recreated activity does not
        // call loadNote again.
        if (bundle == null) {
            Intent intent = getIntent();
            // -1 is the default when the extra is missing and means there is no stored note to
            // open.
            long longExtra = intent.getLongExtra("databaseID", -1L);
            CursorRow row = new CursorRow();
            if (longExtra == -1) {
                row.id = -1L;
                // Creation and edit dates come from two separate clock reads, so they can differ
                // by a few milliseconds.
                long timeInMillis = Calendar.getInstance().getTimeInMillis();
                row.creationDate = new Date(timeInMillis);
                long timeInMillis2 = Calendar.getInstance().getTimeInMillis();
                row.editDate = new Date(timeInMillis2);
                RangeSelection parcelableExtra = (RangeSelection) intent.getParcelableExtra("org.syretra.app.teloz.location");
                RangeSelection rangeSelection = parcelableExtra;
                // A location passed in the intent becomes the new note's only reference. Without
                // it, the reference list stays as CursorRow built it.
                if (rangeSelection != null) {
                    ArrayList arrayList = new ArrayList();
                    arrayList.add(rangeSelection);
                    row.setReferences(arrayList);
                }
                // The progress view is switched away from at once, since a new note has no stored
                // row to wait for.
                toggleProgress(false);
                this.viewModel.loadNote(row);
                // The new-note flag is set only on this path. onPause reads it to decide whether
                // to save.
                this.viewModel.isNewNote = true;
            } else {
                // For an existing note only the id is set before loading, so the view model is
                // handed just that id.
                row.id = longExtra;
                this.viewModel.loadNote(row);
            }
        }
        // The observers are registered on every creation, including after a restore, and are bound
        // to this activity's lifecycle.
        this.viewModel.loading.observe(this, new NoteActivityObserver(this, 0));
        this.viewModel.errors.observe(this, new NoteActivityObserver(this, 1));
        this.viewModel.noteLiveData.observe(this, new NoteActivityObserver(this, 2));
    }

    @Override // android.app.Activity
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_note_edit, menu);
        return true;
    }

    @Override // android.app.Activity
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // This id finishes the activity through the overridden finish, so a result is still set.
        if (itemId == 16908332) {
            finish();
            return true;
        } else if (itemId != R.id.menu_item_noteshare) {
            return super.onOptionsItemSelected(menuItem);
        } else {
            // The share action is logged before checking whether a note is loaded, so it is logged
            // even when nothing is shared.
            this.tracker.logMenuInteraction("note_share");
            CursorRow cursorRow = (CursorRow) this.viewModel.noteLiveData.getValue();
            if (cursorRow != null) {
                String text = cursorRow.note;
                String title = cursorRow.title;
                BibleLocationFormatter bibleLocationFormatter = new BibleLocationFormatter(this);
                StringBuilder sb = new StringBuilder();
                List<RangeSelection> locations = cursorRow.references;
                // References are joined with newlines and no trailing newline: three locations A,
                // B and C give "A\nB\nC".
                if (locations.size() > 0) {
                    int size = locations.size();
                    for (int i = 0; i < size; i++) {
                        sb.append(bibleLocationFormatter.format(locations.get(i), true, true, false).toString());
                        if (i < size - 1) {
                            sb.append("\n");
                        }
                    }
                }
                // The title, note text and reference block fill note_share_format. The result
                // passes through getShareMessage before the share chooser opens with the dialog
                // title.
                ShareUtils.shareText(this, ShareUtils.getShareMessage(this, getString(R.string.note_share_format, title, text, sb)), getString(R.string.dialog_share_title));
            }
            // The item counts as handled even when no note value exists and nothing was shared.
            return true;
        }
    }

    @Override // androidx.fragment.app.FragmentActivity, android.app.Activity
    public void onPause() {
        super.onPause();
        BatchOwner batchOwner = this.viewModel;
        // Only notes marked new in onCreate are saved here; existing notes are not stored from
        // this method.
        if (batchOwner.isNewNote) {
            CursorRow value = (CursorRow) batchOwner.noteLiveData.getValue();
            if (value != null) {
                CursorRow cursorRow = new CursorRow(value);
                // A new note is only saved once it has an id or any content.
                if (cursorRow.id != -1L || !(TextUtils.isEmpty(cursorRow.note) && TextUtils.isEmpty(cursorRow.title) && cursorRow.references.size() == 0)) {
                    // storeReport builds the coroutine body from the view model and the CursorRow
                    // built above. It launches on batchOwner.scope with default start, so onPause
                    // returns without waiting for the save.
                    BuildersKt.launch(batchOwner.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, DurationReportCoroutineKt.storeReport(batchOwner, cursorRow));
                }
            }
        }
    }

    @Override // android.app.Activity
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The share item is made visible again each time the menu is prepared.
        menu.findItem(R.id.menu_item_noteshare).setVisible(true);
        return true;
    }
}
