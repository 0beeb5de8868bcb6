package unnamed;

import android.view.View;

import org.syretra.teloz.read.BrowseButtonsView;

/**
 * The click listener of the browse buttons: kind 0 is the forward button, kind 1 the backward one.
 */
public final class ClickListener implements View.OnClickListener {

    public final BrowseButtonsView owner;
    public final int kind;

    public ClickListener(BrowseButtonsView owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (owner.clickListener != null) {
            owner.clickListener.onBrowseClick(kind == 0);
        }
    }
}
