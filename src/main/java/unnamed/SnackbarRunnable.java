/*
 * Runs one of two jobs for the view c held by its sf owner, chosen by type. Type 0 grows the
 * view's bottom margin until the space below it reaches k pixels. Any other type makes the view
 * visible and animates it in: either fading and scaling over 150 ms, or sliding up from an offset
 * over 250 ms. Both jobs return early when c is null.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public final class SnackbarRunnable implements Runnable {
  /**
   * 0 selects the inset job; any other value selects the show animation.
   */
  public final int type;
  public final sf owner;

  public SnackbarRunnable(sf owner, int type) {
    this.type = type;
    this.owner = owner;
  }

  @Override
  public final void run() {
    switch (type) {
      case 0: // lift the bar above the bottom gesture inset
        {
          sf bottomBar = owner;
          // Without a view or a context there is nothing to measure
          if (bottomBar.c == null || bottomBar.b == null) {
            return;
          }

          // Lets find out the screen height
          WindowManager windowManager = (WindowManager) bottomBar.b.getSystemService(Context.WINDOW_SERVICE);
          DisplayMetrics metrics = new DisplayMetrics();
          // Real metrics include the system bar areas, so this is the full physical screen height.
          windowManager.getDefaultDisplay().getRealMetrics(metrics);
          int realScreenHeight = metrics.heightPixels;

          // And where the snackbar currently is
          bottomBar = owner;
          int[] location = new int[2];
          bottomBar.c.getLocationOnScreen(location);
          int snackbarOriginY = location[1];
          int snackbarHeight = bottomBar.c.getHeight();

          // The space left below the view's bottom edge, with translationY added back so a
          // slide-in offset does not count. For example, a 2400 px screen, a top of 2200 and a
          // height of 150 give 50. If k is 80, the margin grows by 30.
          int gestureBarSize = realScreenHeight - (snackbarOriginY + snackbarHeight) + (int) bottomBar.c.getTranslationY();

          // If the space below the bar is smaller than the gesture inset, push the bar up by the difference
          if (gestureBarSize < bottomBar.k) {
            ViewGroup.LayoutParams layoutParams = bottomBar.c.getLayoutParams();
            // Only MarginLayoutParams carry a bottom margin. For any other type a warning is
            // logged and nothing changes.
            if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
              Log.w(
                  sf.q, "Unable to apply gesture inset because layout params are not MarginLayoutParams");
              return;
            }

            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
            // The shortfall is added to the existing margin instead of replacing it.
            marginParams.bottomMargin += bottomBar.k - gestureBarSize;
            bottomBar.c.requestLayout();
          }

          return;
        }
      default: // show the bar, fading or sliding it in
        {
          sf bottomBar = owner;
          if (bottomBar.c == null) {
            return;
          }

          // The view is made visible only while it has a parent.
          if (bottomBar.c.getParent() != null) {
            bottomBar.c.setVisibility(View.VISIBLE);
          }

          // 1 is the fade animation mode
          if (bottomBar.c.getAnimationMode() == 1) {
            bottomBar = owner;
            // Alpha runs from 0 to 1 and scale from 0.8 to 1 together, each with its own
            // interpolator, over 150 ms.
            ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
            alphaAnimator.setInterpolator(m5.a);
            alphaAnimator.addUpdateListener(new FadeScaleUpdateListener(bottomBar, 0));
            ValueAnimator scaleAnimator = ValueAnimator.ofFloat(0.8F, 1.0F);
            scaleAnimator.setInterpolator(m5.d);
            scaleAnimator.addUpdateListener(new FadeScaleUpdateListener(bottomBar, 1));
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(alphaAnimator, scaleAnimator);
            animatorSet.setDuration(150L);
            animatorSet.addListener(new AnimationListener(bottomBar, 0));
            animatorSet.start();
          } else {
            bottomBar = owner;

            // The start offset is applied before animating, so the view does not show a frame at
            // its final place first. It then slides back to 0 over 250 ms.
            int translationYBottom = bottomBar.b();
            bottomBar.c.setTranslationY(translationYBottom);
            bottomBar = owner;

            ValueAnimator animator = new ValueAnimator();
            animator.setIntValues(translationYBottom, 0);
            animator.setInterpolator(m5.b);
            animator.setDuration(250L);
            animator.addListener(new AnimationListener(bottomBar, 1));
            // The update listener receives the same start offset that the animation begins from.
            animator.addUpdateListener(new TranslationListener(bottomBar, translationYBottom));
            animator.start();
          }

          return;
        }
    }
  }
}
