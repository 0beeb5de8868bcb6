/*
 * Builds and shows a popup for a menu anchored to a view. getPopup creates the popup lazily on
 * first use, choosing a cascading or standard kind from the screen's smallest side. It copies the
 * current callback, icon, gravity and anchor settings into the new popup. show positions and
 * displays it, and onDismiss drops it so the next call builds a fresh one. The callback is the
 * only setting pushed to an existing popup, so changes to the other fields take effect only after
 * a dismissal.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.util.WeakHashMap;

import org.syretra.app.teloz.R;

public class PopupMenuController {
    public boolean forceShowIcon;
    public MenuPresenterCallback callback;
    public BaseMenuPopup popup;
    public PopupWindow.OnDismissListener dismissListener;
    public int gravity;
    public final MenuListener menuListener;
    public final Context context;
    public final MenuModel menu;
    public View anchorView;
    public final boolean overflowOnly;
    public final int defStyleAttr;
    public final int defStyleRes;

    public PopupMenuController(Context context, MenuModel menu, View anchorView, boolean overflowOnly, int defStyleAttr, int defStyleRes) {
        this.gravity = 0x800003;
        this.menuListener = new MenuListener(this);
        this.context = context;
        this.menu = menu;
        this.anchorView = anchorView;
        this.overflowOnly = overflowOnly;
        this.defStyleAttr = defStyleAttr;
        this.defStyleRes = defStyleRes;
    }

    public final BaseMenuPopup getPopup() {
        if(this.popup == null) {
            WindowManager windowManager = (WindowManager)this.context.getSystemService("window");
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            // The smaller of the real display width and height is compared against the resource
            // dimension, so rotating the screen does not change which kind is chosen.
            int min = Math.min(point.x, point.y);
            // Wide enough screens get the cascading popup
            BaseMenuPopup menuPopup = min >= this.context.getResources().getDimensionPixelSize(R.dimen.abc_cascading_menus_min_smallest_width) ? new CascadingPopup(this.context, this.anchorView, this.defStyleAttr, this.defStyleRes, this.overflowOnly) : new StandardPopup(this.context, this.menu, this.anchorView, this.defStyleAttr, this.defStyleRes, this.overflowOnly);
            menuPopup.setMenu(this.menu);
            menuPopup.setOnDismissListener(this.menuListener);
            menuPopup.setAnchorView(this.anchorView);
            menuPopup.setCallback(this.callback);
            menuPopup.setForceShowIcon(this.forceShowIcon);
            menuPopup.setGravity(this.gravity);
            this.popup = menuPopup;
        }
        return this.popup;
    }

    public final boolean isShowing() {
        // False until a popup has been built, and false again after a dismissal.
        return this.popup != null && this.popup.isShowing();
    }

    public final void setCallback(MenuPresenterCallback callback) {
        this.callback = callback;
        if(this.popup != null) {
            this.popup.setCallback(callback);
        }
    }

    public final void show(int x, int y, boolean useOffsets, boolean showTitle) {
        BaseMenuPopup menuPopup = this.getPopup();
        menuPopup.setShowTitle(showTitle);
        if(useOffsets) {
            int gravity = this.gravity;
            View anchorView = this.anchorView;
            WeakHashMap tagMap = ViewCompatStore.tagMap;
            // When the low three bits of the layout-direction-resolved gravity equal 5, x is moved
            // left by the anchor's width before being used as the horizontal offset.
            if((Gravity.getAbsoluteGravity(gravity, LayoutDirectionHelper.getLayoutDirection(anchorView)) & 7) == 5) {
                x -= this.anchorView.getWidth();
            }
            menuPopup.setHorizontalOffset(x);
            menuPopup.setVerticalOffset(y);
            // Half of 48 density-scaled pixels: at density 2.0 this is 48, giving a 96-pixel
            // square epicenter centred on (x, y).
            int halfSize = (int)(this.context.getResources().getDisplayMetrics().density * 48.0f / 2.0f);
            Rect rect = new Rect();
            rect.left = x - halfSize;
            rect.top = y - halfSize;
            rect.right = x + halfSize;
            rect.bottom = y + halfSize;
            menuPopup.epicenterBounds = rect;
        }
        menuPopup.show();
    }

    public void onDismiss() {
        // Cleared before the listener runs, so a listener that shows the menu again gets a newly
        // built popup.
        this.popup = null;
        if(this.dismissListener != null) {
            this.dismissListener.onDismiss();
        }
    }
}
