package unnamed;

import android.view.View;

/**
 * What a page shows in the toolbar: a custom view, or else the title resource.
 */
public final class TabInfo {

    public View customView;

    public int titleRes;
}
