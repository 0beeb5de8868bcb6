/*
 * Groups the views of one downloadable-translation row as public final fields, each assigned once
 * in the constructor.
 */
package unnamed;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The views of listrow_translation_downloadable, as view binding makes them.
 */
public final class ListrowTranslationDownloadableBinding {
    public final ConstraintLayout root;
    public final FrameLayout buttonContainer;
    public final Button downloadButton;
    public final ProgressBar progress;
    public final TextView abbreviation;
    public final TextView name;

    /**
     * The constructor takes the views in field order and does no checks, so a null argument is
     * stored as given.
     */
    public ListrowTranslationDownloadableBinding(ConstraintLayout root, FrameLayout buttonContainer, Button downloadButton,
                                                 ProgressBar progress, TextView abbreviation, TextView name) {
        this.root = root;
        this.buttonContainer = buttonContainer;
        this.downloadButton = downloadButton;
        this.progress = progress;
        this.abbreviation = abbreviation;
        this.name = name;
    }
}
