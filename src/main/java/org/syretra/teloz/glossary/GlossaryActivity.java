/*
 * Shows the glossary as a single-choice list next to a text view that renders the chosen entry:
 * the word in bold, then a newline, then its text. Selecting an entry, by click or by a direct
 * selectItem call, checks the row, fills the text view and stores the chosen index under
 * "glossary_index". Entries arrive from GlossaryViewModel's entries LiveData, observed in onCreate
 * through an ActionHandler. The text view takes its size, line spacing and font family from
 * TextPreferences, and setProgressVisible shows or hides the progress bar.
 */
package org.syretra.teloz.glossary;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelLazy;

import kotlin.jvm.JvmClassMappingKt;

import org.syretra.app.teloz.R;

import unnamed.TextPreferences;
import unnamed.GlossaryAdapter;
import unnamed.GlossaryEntry;
import unnamed.ActionHandler;
import unnamed.GlossaryViewModel;
import unnamed.TypefaceLoader;
import unnamed.ThemedActivity;

public final class GlossaryActivity extends ThemedActivity implements AdapterView.OnItemClickListener {
    public static final int DEFAULT_VALUE = 0;
    public ListView listView;
    public ProgressBar progressBar;
    public TextPreferences prefs;
    public TextView textView;
    public GlossaryAdapter glossaryAdapter;
    /**
     * The view model is created on first getValue from this activity's ViewModelStore and default
     * factory. Later calls return that same instance.
     */
    public final ViewModelLazy viewModel;

    public GlossaryActivity() {
        super(0, 1, null);
        this.viewModel = new ViewModelLazy(JvmClassMappingKt.getKotlinClass(GlossaryViewModel.class), () -> getViewModelStore(), () -> getDefaultViewModelProviderFactory());
    }

    /**
     * Returns the index actually selected, or -1 when the adapter is empty. In that case no view
     * or preference is touched.
     */
    public final int selectItem(int i) {
        if (this.glossaryAdapter.isEmpty()) {
            return -1;
        }
        int i2 = i;
        // Any out-of-range index falls back to the first entry. With 5 entries, i = 7 and i = -1
        // both select 0. The index that gets stored is this adjusted one.
        if (i2 >= this.glossaryAdapter.getCount() || i2 < 0) {
            i2 = 0;
        }
        this.listView.setItemChecked(i2, true);
        GlossaryEntry glossaryEntry = (GlossaryEntry) this.glossaryAdapter.getItem(i2);
        String str = glossaryEntry.word;
        String str2 = glossaryEntry.text;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str + '\n' + str2);
        // StyleSpan(1) is bold. It spans 0 to word.length(), so only the word is bold and the text
        // after the newline stays plain.
        spannableStringBuilder.setSpan(new StyleSpan(1), 0, str.length(), 33);
        this.textView.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
        SharedPreferences.Editor editor = this.prefs.preferences.edit();
        editor.putInt("glossary_index", i2);
        // apply() writes the preference in the background without blocking the UI thread.
        editor.apply();
        return i2;
    }

    @Override // android.app.Activity
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_glossary);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        this.prefs = new TextPreferences(this);
        this.glossaryAdapter = new GlossaryAdapter();
        ListView listView = (ListView) findViewById(R.id.list);
        this.listView = listView;
        // Single-choice mode lets setItemChecked in selectItem keep exactly one row highlighted.
        listView.setChoiceMode(1);
        this.listView.setOnItemClickListener(this);
        this.listView.setAdapter(this.glossaryAdapter);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress);
        this.progressBar = progressBar;
        // The progress bar starts visible (0), and setProgressVisible(false) hides it.
        progressBar.setVisibility(0);
        TextView textView = (TextView) findViewById(R.id.text);
        this.textView = textView;
        // Unit 1 is density-independent pixels. The default size is 18 when no "text_size"
        // preference is stored.
        textView.setTextSize(1, this.prefs.preferences.getInt("text_size", 18));
        // The preference is used as a line-spacing multiplier with no extra spacing added, and it
        // defaults to 1.4.
        this.textView.setLineSpacing(0.0f, this.prefs.preferences.getFloat("text_line_spacing", 1.4f));
        Typeface loadTypeface = TypefaceLoader.loadTypeface(this, this.prefs.getFontFamily());
        // If no typeface can be loaded, the text view keeps its default font.
        if (loadTypeface != null) {
            this.textView.setTypeface(loadTypeface);
        }
        ActionBar o = getSupportActionBar();
        if (o != null) {
            o.setTitle(R.string.activity_glossary_title);
            o.setDisplayHomeAsUpEnabled(true);
        }
        // The handler is built with this activity and the code 17. Its invoke receives each value
        // of the entries LiveData, and the observation is bound to this activity's lifecycle.
        ActionHandler handler = new ActionHandler(this, 17);
        ((GlossaryViewModel) this.viewModel.getValue()).entries.observe(this, handler::invoke);
    }

    @Override // android.app.Activity
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The menu item with this id closes the activity. Every other item goes to the base class.
        if (menuItem.getItemId() == 16908332) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public final void setProgressVisible(boolean z) {
        View progressBar = this.progressBar;
        // Hiding uses 8 (GONE), so the bar also gives up its layout space.
        progressBar.setVisibility(z ? 0 : 8);
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // A click goes through the same path as any other selection, so rendering and saving the
        // index stay in one place.
        selectItem(i);
    }
}
