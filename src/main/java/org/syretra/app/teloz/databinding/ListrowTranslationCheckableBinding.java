/*
 * Inflates the checkable translation row and keeps its root and its two text views, found by id
 * below that root.
 */
package org.syretra.app.teloz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.syretra.app.teloz.R;

/**
 * The views of listrow_translation_checkable.
 */
public final class ListrowTranslationCheckableBinding {
    public final View root;
    public final TextView text1;
    public final TextView text2;

    private ListrowTranslationCheckableBinding(View root, TextView text1, TextView text2) {
        this.root = root;
        this.text1 = text1;
        this.text2 = text2;
    }

    public static ListrowTranslationCheckableBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and then calling addView when asked keeps one path for both
        // cases; attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.listrow_translation_checkable, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ListrowTranslationCheckableBinding(root, root.findViewById(R.id.text1), root.findViewById(R.id.text2));
    }
}
