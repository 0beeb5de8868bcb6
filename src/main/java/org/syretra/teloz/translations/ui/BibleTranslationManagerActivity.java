package org.syretra.teloz.translations.ui;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import org.syretra.app.teloz.R;

import unnamed.ActivityCompanion;
import unnamed.BaseUrlHolder;
import unnamed.ChapterPickerFragment;
import unnamed.LongClickListener;
import unnamed.OnFragmentListener;
import unnamed.ThemedActivity;

/**
 * Lists the installed and the downloadable translations. A tap on an installed one returns it as
 * the result (extra "translation"); the extra "translation" of the intent marks the current one.
 * Four long presses on the toolbar open the server dialog, which changes the translations server.
 */
public final class BibleTranslationManagerActivity extends ThemedActivity implements OnFragmentListener {
    public static final ActivityCompanion Companion;

    /** Injected. */
    public BaseUrlHolder networkRepository;

    /** Long presses on the toolbar so far. */
    public int pendingFlags;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(view -> finish());
        toolbar.setOnLongClickListener(new LongClickListener(this, 2));
        if (bundle == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new ChapterPickerFragment(), "translation-manager")
                    .commit();
        }
    }

    public BibleTranslationManagerActivity() {
        super(R.layout.translation_manager_activity);
    }

    static {
        Companion = new ActivityCompanion();
    }
}
