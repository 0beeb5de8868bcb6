/*
 * Frame layout that clips its own drawing and its children to the outline of a Material shape. The
 * constructor reads the shapeAppearance and shapeAppearanceOverlay resource ids from the theme's
 * bottomSheetStyle and builds a ShapeAppearanceModel from them. onSizeChanged turns that model
 * into clipPath for the current bounds, and draw and dispatchDraw both clip to it.
 */
package org.syretra.jongbloed.library.read;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import org.syretra.app.teloz.R;

import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.ShapeAppearancePathProvider;

import unnamed.BundleUtils;

public final class BottomSheetClipView extends FrameLayout {

    public final ShapeAppearanceModel shapeAppearanceModel;

    public final RectF bounds = new RectF();
    public final Path clipPath = new Path();

    public BottomSheetClipView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        TypedArray a = context.obtainStyledAttributes(
                BundleUtils.resolveAttribute(context.getTheme(), R.attr.bottomSheetStyle),
                R.styleable.BottomSheetBehavior_Layout
        );
        // Look up the position of each attribute in the styleable array (-1 if absent)
        int overlayIndex = -1;
        for (int i = 0; i < R.styleable.BottomSheetBehavior_Layout.length; i++) {
            if (R.attr.shapeAppearanceOverlay == R.styleable.BottomSheetBehavior_Layout[i]) {
                overlayIndex = i;
                break;
            }
        }
        // getResourceId yields 0 when the style gives no value for the attribute.
        int shapeAppearanceOverlayResId = a.getResourceId(
                overlayIndex,
                0
        );
        int shapeAppearanceIndex = -1;
        for (int i = 0; i < R.styleable.BottomSheetBehavior_Layout.length; i++) {
            if (R.attr.shapeAppearance == R.styleable.BottomSheetBehavior_Layout[i]) {
                shapeAppearanceIndex = i;
                break;
            }
        }
        int shapeAppearanceResId = a.getResourceId(
                shapeAppearanceIndex,
                0
        );
        a.recycle();

        shapeAppearanceModel = ShapeAppearanceModel.builder(context, shapeAppearanceResId, shapeAppearanceOverlayResId).build();
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        // A ViewGroup that skips draw has dispatchDraw called directly, so this clip covers the
        // children on that path too. save and restoreToCount keep the clip from leaking into the
        // parent's later drawing.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public final void draw(Canvas canvas) {
        // Clips the background and foreground as well. When draw runs, the children pass through
        // both this clip and the dispatchDraw clip, which use the same path.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds.set(0, 0, getWidth(), getHeight());
        // Recomputed on every size change so the outline follows the view's width and height.
        // Interpolation 1f applies the corner shapes at full size.
        new ShapeAppearancePathProvider().calculatePath(shapeAppearanceModel, 1f, bounds, clipPath);
    }
}
