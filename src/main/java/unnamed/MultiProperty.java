/*
 * Animatable properties of three kinds, chosen by the constructor: a drawable's bounds origin as a
 * PointF, an ImageView's image matrix, and an extended FAB's label opacity as a Float. get and set
 * switch on kind and cast the target and the value to that kind's types, so each property must
 * only be used with matching objects. Each kind keeps one state object across calls.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Property;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public final class MultiProperty extends Property {
    public final int kind;
    /**
     * Either a scratch Rect or Matrix reused by every call, or the animation state whose FAB
     * supplies the fallback label color.
     */
    public Object state;

    public MultiProperty(FabAnimationState fabState) {
        super(Float.class, "LABEL_OPACITY_PROPERTY");
        kind = 2;
        state = fabState;
    }

    public MultiProperty(Class type) {
        super(type, "boundsOrigin");
        kind = 0;
        state = new Rect();
    }

    public MultiProperty() {
        super(Matrix.class, "imageMatrixProperty");
        kind = 1;
        state = new Matrix();
    }

    @Override
    public final Object get(Object obj) {
        switch (kind) {
            case 0:  {
                Drawable drawable = (Drawable) obj;
                drawable.copyBounds((Rect) state);
                // Only the origin is returned; set copies the bounds again, so the drawable keeps
                // its size.
                return new PointF(((Rect) state).left, ((Rect) state).top);
            }
            case 1: {
                ImageView imageView = (ImageView) obj;
                ((Matrix) state).set(imageView.getImageMatrix());
                // The same Matrix instance is returned on every call, so a caller holding it sees
                // it overwritten by the next read.
                return (Matrix) state;
            }
            default: {
                ExtendedFloatingActionButton fab = (ExtendedFloatingActionButton) obj;
                float initialAlpha =
                        (float) Color.alpha(fab.a0.getColorForState(fab.getDrawableState(), ((FabAnimationState) state).fab.a0.getDefaultColor()));
                // Opacity is the current text alpha divided by the alpha the label color has in
                // the current state; for example, 100 over 200 gives 0.5.
                float currentAlpha = (float) Color.alpha(fab.getCurrentTextColor()) / 255.0f / (initialAlpha / 255.0f);
                LinearInterpolator interpolator = Interpolators.linear;
                return (currentAlpha * 1.0f) + 0.0f;
            }
        }
    }

    @Override
    public final void set(Object obj, Object obj2) {
        switch (kind) {
            case 0: {
                Drawable drawable = (Drawable) obj;
                PointF pointF = (PointF) obj2;
                drawable.copyBounds((Rect) state);
                ((Rect) state).offsetTo(Math.round(pointF.x), Math.round(pointF.y));
                drawable.setBounds((Rect) state);
                return;
            }
            case 1: {
                ((ImageView) obj).setImageMatrix((Matrix) obj2);
                return;
            }
            default: {
                ExtendedFloatingActionButton fab = (ExtendedFloatingActionButton) obj;
                float alphaProportion = ((Float) obj2).floatValue();
                int initialColor = fab.a0.getColorForState(fab.getDrawableState(), ((FabAnimationState) state).fab.a0.getDefaultColor());
                float initialAlphaProportion =
                        (float) Color.alpha(initialColor) / 255.0f;
                LinearInterpolator interpolator = Interpolators.linear;
                // The proportion scales the state color's own alpha; for example, 0.5 with alpha
                // 255 gives (int)127.5 = 127.
                int alpha = (int) ((alphaProportion * ((initialAlphaProportion - 0.0f) + 0.0f)) * 255.0f);
                ColorStateList tintList =
                        ColorStateList.valueOf(
                                Color.argb(
                                        alpha,
                                        Color.red(initialColor),
                                        Color.green(initialColor),
                                        Color.blue(initialColor)));
                // At exactly 1.0 the original state list is passed instead of a single-color list
                // built from one state's color.
                if (((Float) obj2).floatValue() == 1.0f) {
                    fab.l(fab.a0);
                } else {
                    fab.l(tintList);
                }
            }
        }
    }

}
