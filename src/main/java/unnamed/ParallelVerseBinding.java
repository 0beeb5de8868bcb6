/*
 * Holds the row's views so the translation list adapter can fill them without looking them up
 * again. root is the item view that ParallelVerseViewHolder hands to ViewHolderBase.
 */
package unnamed;

import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The views of parallelreading_verse_list_item, as view binding makes them.
 */
public final class ParallelVerseBinding {
    public final ConstraintLayout root;
    public final Barrier barrierTitle;
    public final TextView text;
    public final TextView translation;
    public final TextView translationAbbreviation;

    public ParallelVerseBinding(ConstraintLayout root, Barrier barrierTitle, TextView text, TextView translation, TextView translationAbbreviation) {
        this.root = root;
        this.barrierTitle = barrierTitle;
        this.text = text;
        this.translation = translation;
        this.translationAbbreviation = translationAbbreviation;
    }
}
