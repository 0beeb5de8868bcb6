/*
 * Relays menu events to a toolbar. Opening a submenu notifies the toolbar's window callback, if
 * there is one, and always reports the event handled. Closing a menu asks the toolbar to dismiss
 * it.
 */
package unnamed;

import android.view.Window;

public final class ToolbarMenuCallback implements MenuPresenterCallback, MenuBuilderCallback {
    public final ToolbarWrapper toolbar;

    @Override
    public final boolean onOpenSubMenu(OptionsMenu subMenu) {
        Window.Callback callback = this.toolbar.getWindowCallback();

        if (callback != null) {
            callback.onMenuOpened(108, subMenu);
        }
        return true;
    }

    public ToolbarMenuCallback(ToolbarWrapper toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public final void onCloseMenu(OptionsMenu menu, boolean allMenusAreClosing) {
        this.toolbar.dismissMenu(menu);
    }

}
