/*
 * Wraps an action mode callback. Every call goes to the wrapped callback unchanged, and after each
 * prepare the mode's menu is tinted with the tint of the activity's support action bar.
 */
package unnamed;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.view.ActionMode;

/**
 * Passes an action mode's calls on to the caller's callback, tinting the mode's menu like the
 * presenter's action bar.
 */
public final class ThemedActionModeCallback implements ActionMode.Callback {

    public final ThemePresenter presenter;
    public final ActionMode.Callback callback;

    public ThemedActionModeCallback(ThemePresenter presenter, ActionMode.Callback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return callback.onCreateActionMode(mode, menu);
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // The wrapped callback runs first so that items it adds or changes in this pass get tinted
        // too; its result is still returned.
        boolean changed = callback.onPrepareActionMode(mode, menu);
        ActionBar bar = presenter.activity.getSupportActionBar();
        // An activity without a support action bar leaves the menu untinted.
        if (bar != null) {
            ViewUtils.tintMenu(menu, ViewUtils.getMenuTint(bar));
        }
        return changed;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return callback.onActionItemClicked(mode, item);
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        callback.onDestroyActionMode(mode);
    }
}
