/*
 * Starts and stops a wrapped object through c0 and e0, casting it to an Android Animatable when
 * kind is 0 and to Startable for any other kind.
 */
package unnamed;

import android.graphics.drawable.Animatable;

public final class AnimatableStarter extends o1 {
  public final int kind;
  public final Object animatable;

  @Override
  public final void c0() {
    switch (kind) {
      case 0 -> {
        ((Animatable) animatable).start();
      }
      default -> {
        ((Startable) animatable).start();
      }
    }
  }

  @Override
  public final void e0() {
    switch (kind) {
      case 0 -> {
        ((Animatable) animatable).stop();
      }
      default -> {
        ((Startable) animatable).stop();
      }
    }
  }

  /**
   * kind must match the object's real type, or c0 and e0 throw ClassCastException.
   */
  public AnimatableStarter(Object animatable, int kind) {
    this.kind = kind;
    this.animatable = animatable;
  }
}
