/*
 * Show-animation strategy for an extended floating action button. It uses the show motion-spec
 * animator and forces the button visible, opaque and unscaled when shown without animation. It
 * writes 2 to the button's L field when the animation starts and 0 when it ends.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import org.syretra.app.teloz.R;

public final class ExtendedFabShowStrategy extends FabShowStrategy {

  public final ExtendedFloatingActionButton extendedFab;

  public ExtendedFabShowStrategy(ExtendedFloatingActionButton extendedFab, AnimationCallback callback) {
    super(extendedFab, callback);
    this.extendedFab = extendedFab;
  }

  @Override
  public void onAnimationStart() {
    super.onAnimationStart();
    extendedFab.L = 2;
  }

  @Override
  public void onAnimationCancel() {}

  @Override
  public void onAnimationEnd(Animator animation) {
    super.onAnimationEnd(animation);
    extendedFab.setVisibility(View.VISIBLE);
    extendedFab.L = 0;
  }

  @Override
  public void onShow() {
    extendedFab.setVisibility(View.VISIBLE);
    extendedFab.setAlpha(1f);
    extendedFab.setScaleY(1f);
    extendedFab.setScaleX(1f);
  }

  @Override
  public boolean isShowing() {
    return extendedFab.i();
  }

  @Override
  public int getAnimatorResId() {
    return R.animator.mtrl_extended_fab_show_motion_spec;
  }
}
