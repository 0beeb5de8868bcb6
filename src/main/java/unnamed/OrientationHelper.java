/*
 * Answers start, end and size questions along one axis of a LayoutManager. Orientation 0 measures
 * horizontally and any other value vertically, so layout code can measure along its axis without
 * branching. View edges include decorations and extend outward by the view's margins.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public final class OrientationHelper implements LayoutHelper {
  public final int orientation;
  public final LayoutManager layoutManager;

  /**
   * Example: decorated right 200 and rightMargin 8 give 208. The layout params must be
   * RecyclerLayoutParams, or the cast throws ClassCastException.
   */
  public final int getDecoratedEnd(View view) {
    switch (orientation) {
      case 0: {
        ViewGroup.MarginLayoutParams margin = (RecyclerLayoutParams) view.getLayoutParams();
        return layoutManager.getDecoratedRight(view) + margin.rightMargin;
      }
      default: {
        ViewGroup.MarginLayoutParams margin = (RecyclerLayoutParams) view.getLayoutParams();
        return layoutManager.getDecoratedBottom(view) + margin.bottomMargin;
      }
    }
  }

  /**
   * Example: decorated left 40 and leftMargin 8 give 32. The margin moves the start outward, so it
   * is subtracted.
   */
  public final int getDecoratedStart(View view) {
    switch (orientation) {
      case 0: {
        ViewGroup.MarginLayoutParams margin = (RecyclerLayoutParams) view.getLayoutParams();
        return layoutManager.getDecoratedLeft(view) - margin.leftMargin;
      }
      default: {
        ViewGroup.MarginLayoutParams margin = (RecyclerLayoutParams) view.getLayoutParams();
        return layoutManager.getDecoratedTop(view) - margin.topMargin;
      }
    }
  }

  /**
   * Both paddings are subtracted: width 1080 with paddingLeft 16 and paddingRight 16 gives 1048.
   */
  public final int getTotalSpace() {
    switch (orientation) {
      case 0:
        return layoutManager.width
           - layoutManager.getPaddingLeft()
           - layoutManager.getPaddingRight();
      default:
        return layoutManager.height
           - layoutManager.getPaddingTop()
           - layoutManager.getPaddingBottom();
    }
  }

  /**
   * Delegates to the layout manager's per-axis padding calculation.
   */
  public final int getEndAfterPadding() {
    switch (orientation) {
      case 0:
        return layoutManager.getEndAfterPaddingHorizontal();
      default:
        return layoutManager.getEndAfterPaddingVertical();
    }
  }

  /**
   * Orientation is not checked: 0 means horizontal and every other value means vertical.
   */
  public OrientationHelper(LayoutManager layoutManager, int orientation) {
    this.orientation = orientation;
    this.layoutManager = layoutManager;
  }
}
