package unnamed;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import org.syretra.teloz.read.BrowseButtonsView;

/**
 * Keeps the browse buttons out of the way of a snackbar on the read page: hidden while it shows,
 * back when it is dismissed.
 */
public final class SnackbarButtonHandler extends BaseTransientBottomBar.BaseCallback<Snackbar> {

    public final BrowseButtonsView browseButtonsView;

    public SnackbarButtonHandler(BrowseButtonsView browseButtonsView) {
        this.browseButtonsView = browseButtonsView;
    }

    @Override
    public void onShown(Snackbar snackbar) {
        BrowseButtonsView.setButtonsShown(browseButtonsView, false);
    }

    @Override
    public void onDismissed(Snackbar snackbar, int event) {
        BrowseButtonsView.setButtonsShown(browseButtonsView, true);
    }
}
