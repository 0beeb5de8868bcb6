package unnamed;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import org.syretra.app.teloz.R;

/**
 * The menu of a ReadDialogFragment (kind 12): "open" shows the passage on the read tab through the
 * activity's ResultCallback.
 */
public final class MenuClickListener implements Toolbar.OnMenuItemClickListener {

    public final ReadDialogFragment fragment;
    public final int kind;

    public MenuClickListener(ReadDialogFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() != R.id.menu_item_open) {
            return false;
        }
        if (fragment.requireActivity() instanceof ResultCallback) {
            ((ResultCallback) fragment.requireActivity()).onResult(fragment.requestedLocation, true);
        }
        fragment.dismiss();
        return true;
    }
}
