/*
 * A LinearLayout whose checked flag is exposed as the android state_checked drawable state and
 * pushed down to every direct child that is Checkable; setChecked and toggle both change the flag
 * and then call refreshCheckedChilds.
 */
package org.syretra.library.utilities.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class CheckableLinearLayout extends LinearLayout implements Checkable {

    /**
     * Shared with CheckableConstraintLayout, which merges this same set into its own drawable
     * state.
     */
    public static final int[] CHECKED_STATE_SET = {
        android.R.attr.state_checked
    };

    public boolean mChecked = false;

    public CheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean isChecked() {
        return mChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        mChecked = checked;
        refreshCheckedChilds();
    }

    @Override
    public final void toggle() {
        mChecked = !mChecked;
        refreshCheckedChilds();
    }

    @Override
    public final int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so that state_checked fits when it is merged below.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    public final void refreshCheckedChilds() {
        refreshDrawableState();
        int childs = getChildCount();
        // Only direct children are visited; Checkable grandchildren are not updated here.
        for(int i = 0; i < childs; i++){
            View child = getChildAt(i);
            if(child instanceof Checkable) {
                ((Checkable)child).setChecked(mChecked);
            }
        }
    }
}
