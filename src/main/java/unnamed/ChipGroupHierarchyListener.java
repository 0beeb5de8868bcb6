/*
 * Hierarchy listener for one ChipGroup that sets up Chip children as they are added and removed.
 * When a Chip is added directly to chipGroup, it is given an id if it lacks one, a checked chip's
 * id is passed to the group's b, and the group's C is installed as the chip's internal
 * checked-change listener. Removing the chip clears that listener. Every event, whatever the view
 * or parent, is then forwarded to listener.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.WeakHashMap;

public final class ChipGroupHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
    /**
     * An optional further listener that receives every add and remove after the chip handling,
     * including those for other parents; null means none.
     */
    public ViewGroup.OnHierarchyChangeListener listener;
    public final ChipGroup chipGroup;

    public ChipGroupHierarchyListener(final ChipGroup chipGroup) {
        this.chipGroup = chipGroup;
    }

    @Override
    public final void onChildViewAdded(final View parent, final View child) {
        if (parent == chipGroup && child instanceof Chip) {
            // b below receives the chip's id, so a chip with no id gets a generated one first.
            if (child.getId() == View.NO_ID) {
                // Reads ViewCompatCache so that its class is initialised before an id is generated
                final WeakHashMap views = ViewCompatCache.views;
                child.setId(ViewIdGenerator.generate());
            }
            final Chip chip = (Chip) child;
            if (chip.isChecked()) {
                ((ChipGroup) parent).b(chip.getId());
            }
            chip.setOnCheckedChangeListenerInternal(chipGroup.C);
        }
        if (listener != null) {
            listener.onChildViewAdded(parent, child);
        }
    }

    @Override
    public final void onChildViewRemoved(final View parent, final View child) {
        // Clearing the internal listener means a chip taken out of the group no longer calls the
        // group's C when its checked state changes.
        if (parent == chipGroup && child instanceof Chip) {
            ((Chip) child).setOnCheckedChangeListenerInternal(null);
        }
        if (listener != null) {
            listener.onChildViewRemoved(parent, child);
        }
    }
}
