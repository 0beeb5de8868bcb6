package unnamed;

import org.syretra.teloz.read.BrowseButtonsView;

/**
 * The browse armed by dragging a button all the way in; performed when the finger is lifted.
 */
public final class EdgeReachedAction {

    public final boolean forward;
    public final BrowseButtonsView owner;

    public EdgeReachedAction(boolean forward, BrowseButtonsView owner) {
        this.forward = forward;
        this.owner = owner;
    }

    public void perform() {
        if (owner.clickListener != null) {
            owner.clickListener.onBrowseClick(forward);
        }
    }
}
