package unnamed;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Tints menu icons to match the bar they show in, and gives a page's view its activity's theme
 * background.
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

    /**
     * Gives a page's view the window background of the activity's theme, so pages shown over one
     * another don't show through.
     */
    public static void applyTheme(View view, Activity activity) {
        TypedArray array = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        try {
            view.setBackground(array.getDrawable(0));
        } finally {
            array.recycle();
        }
    }
}
