package org.syretra.library.utilities.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import androidx.constraintlayout.widget.ConstraintLayout;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A layout that extends [ConstraintLayout] and implements the [Checkable] interface, this is very handy to use in listviews for
 * layout elements.
 *
 * This class does not draw it's own checked state, please use a selector background that
 * shows the `state_checked` drawable instead.
 */
public final class CheckableConstraintLayout extends ConstraintLayout implements Checkable {

    public boolean checked = false;

    public CheckableConstraintLayout(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);

    }

    /**
     * Extra space is set to 1, this will merge 1 extra set with the [super.onCreateDrawableState].
     */
    @Override
    public final int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved in the returned array for the merged state_checked entry;
        // mergeDrawableStates writes into that array, so dropping the +1 leaves it no room.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if(checked) {
            mergeDrawableStates(drawableState, CheckableLinearLayout.CHECKED_STATE_SET);
        }
        return drawableState;
    }

    /**
     * This will also mark the child checkable elements as checked when the parent is checked, so the drawable state may be a bit different.
     * See the [refreshCheckedChilds] method for details.
     */
    @Override
    public void setChecked(boolean checked) {
        // The field must change before refreshCheckedChilds, because the drawable state rebuild
        // and the children both read the new value.
        this.checked = checked;
        refreshCheckedChilds();
    }

    /**
     * This will also mark the child checkable elements as checked when the parent is checked, so the drawable state may be a bit different.
     * See the [refreshCheckedChilds] method for details.
     *
     */
    @Override
    public final void toggle() {
        this.checked = !this.checked;
        refreshCheckedChilds();
    }


    @Override
    public final boolean isChecked() {
        return this.checked;
    }

    /**
     * This will check all of the children if they are checkable as well, the normal checkable elements can not be used without this behavior
     * as they will be checked by there own defintions, the parent in this case just uses them to show a completed drawable state.
     */
    public final void refreshCheckedChilds() {
        refreshDrawableState();
        final int childs = getChildCount();

        // The do/while body runs at least once, so this guard keeps a layout with no children from
        // calling getChildAt(0).
        if(childs > 0) {
            int i = 0;
            do {
                final int index = i++;
                final View child = getChildAt(index);
                // Only direct children that implement Checkable follow the parent's state. Other
                // children and deeper descendants are left alone. Each checkable child's own state
                // is overwritten.
                if(child instanceof Checkable) {
                    ((Checkable) child).setChecked(this.checked);
                }
            }while (i < childs);
        }
    }
}
