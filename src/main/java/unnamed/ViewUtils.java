package unnamed;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Menu;

import androidx.appcompat.app.ActionBar;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Tints menu icons to match the bar they show in.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * The bar's colorControlNormal, the colour of its own icons.
     */
    public static int getMenuTint(ActionBar bar) {
        TypedArray array = bar.getThemedContext().obtainStyledAttributes(new int[]{androidx.appcompat.R.attr.colorControlNormal});
        try {
            return array.getColor(0, 0);
        } finally {
            array.recycle();
        }
    }

    public static void tintMenu(Menu menu, int color) {
        for (int i = 0; i < menu.size(); i++) {
            Drawable icon = menu.getItem(i).getIcon();
            if (icon != null) {
                icon = DrawableCompat.wrap(icon.mutate());
                DrawableCompat.setTint(icon, color);
                menu.getItem(i).setIcon(icon);
            }
        }
    }
}
