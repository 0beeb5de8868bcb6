/*
 * Image button that implements Checkable: clicks flip the state, and the drawable state gains
 * state_checked while checked. The initial state comes from its first styleable attribute. The
 * listener, which must be a VerseDetailsDialogFragment, hears only real changes made through
 * setChecked.
 */
package org.syretra.jongbloed.library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageButton;

import org.syretra.app.teloz.R;

import unnamed.CheckedChangeListener;
import unnamed.VerseDetailsDialogFragment;

public class ToggleImageButton extends AppCompatImageButton implements Checkable {

    public boolean checked = false;

    public CheckedChangeListener checkedChangeListener;

    public static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    public ToggleImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This runs before any listener can be set, so the initial state never calls back.
        setChecked(attrs);
    }

    @Override
    public final boolean performClick() {
        toggle();
        // Toggles before super.performClick, so click listeners already see the new state.
        return super.performClick();
    }

    private void setChecked(AttributeSet attrs) {
        TypedArray a = this.getContext().obtainStyledAttributes(attrs, R.styleable.ToggleImageButton);
        setChecked(a.getBoolean(0, false));
        a.recycle();
    }

    public void setOnCheckedChangeListener(CheckedChangeListener listener) {
        this.checkedChangeListener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        // The callback is skipped when there is no listener or the value does not change.
        if(checkedChangeListener != null && checked != this.checked){
            CheckedChangeListener listener = checkedChangeListener;
            // Assigned before the callback so the fragment reads the new state from isChecked.
            this.checked = checked;
            ((VerseDetailsDialogFragment) listener).onColorButtonChecked(this, checked);
        } else{
            this.checked = checked;
        }

        refreshDrawableState();
    }

    @Override
    public final boolean isChecked() {
        return checked;
    }

    @Override
    public final void toggle() {
        setChecked(!isChecked());
    }

    @Override
    public final int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved for the state merged below.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    // Changes the checked state without notifying the listener
    public final void setCheckedState(boolean checked) {
        if(checkedChangeListener != null && checked != this.checked){
        }

        this.checked = checked;
        refreshDrawableState();
    }

}
