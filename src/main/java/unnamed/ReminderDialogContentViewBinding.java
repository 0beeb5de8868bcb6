package unnamed;

import android.widget.ViewFlipper;

import org.syretra.library.utilities.recyclerview.OverscrollIfContentScrollsRecyclerView;

/**
 * The views of reminder_dialog_content_view: the flipper (its root) between the progress bar and
 * the list.
 */
public final class ReminderDialogContentViewBinding {
    public final ViewFlipper rootView;
    public final OverscrollIfContentScrollsRecyclerView list;
    public final ViewFlipper viewFlipper;

    public ReminderDialogContentViewBinding(ViewFlipper rootView, OverscrollIfContentScrollsRecyclerView list, ViewFlipper viewFlipper) {
        this.rootView = rootView;
        this.list = list;
        this.viewFlipper = viewFlipper;
    }
}
