/*
 * ImageButton styled with floatingActionButtonStyle that keeps visibility set by outside callers
 * apart from visibility changed internally. The public setVisibility counts as a user call, while
 * setVisibilityInternal with fromUser false changes the view without updating userSetVisibility.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import org.syretra.app.teloz.R;

public abstract class VisibilityAwareImageButton extends ImageButton {

  public int userSetVisibility;

  public VisibilityAwareImageButton(Context context, AttributeSet attrs) {
    super(context, attrs, R.attr.floatingActionButtonStyle);
    userSetVisibility = getVisibility();
  }

  public final void setVisibilityInternal(int visibility, boolean fromUser) {
    super.setVisibility(visibility);
    if (fromUser) {
      userSetVisibility = visibility;
    }
  }

  public final int getUserSetVisibility() {
    return userSetVisibility;
  }

  @Override
  public void setVisibility(int visibility) {
    setVisibilityInternal(visibility, true);
  }
}
