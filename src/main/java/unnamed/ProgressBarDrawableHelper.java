/*
 * Reads a ProgressBar's indeterminate and progress drawables from its attributes and replaces them
 * with tiled versions. Bitmaps become rounded shapes painted with a horizontally repeating bitmap
 * shader. Layer and wrapper drawables are rebuilt recursively, and progress layers are wrapped in
 * a ClipDrawable so that the level controls how much is shown. The first bitmap encountered is
 * remembered in sampleBitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ProgressBar;

public class ProgressBarDrawableHelper {

    /**
     * The order matters: index 0 is read as the indeterminate drawable and index 1 as the progress
     * drawable.
     */
    public static final int[] PROGRESS_DRAWABLE_ATTRS = new int[] {
            android.R.attr.indeterminateDrawable,
            android.R.attr.progressDrawable};

    /**
     * Set from the first BitmapDrawable tiled and never replaced afterwards.
     */
    public Bitmap sampleBitmap;
    public final ProgressBar progressBar;

    public ProgressBarDrawableHelper(final ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void initFromAttributes(final AttributeSet attrs, final int defStyleAttr) {
        final ActivityBinding a = ActivityBinding.obtain(
                this.progressBar.getContext(), attrs, PROGRESS_DRAWABLE_ATTRS,
                defStyleAttr);

        Drawable indeterminateDrawable = a.getDrawable(0);
        if (indeterminateDrawable != null) {
            if (indeterminateDrawable instanceof AnimationDrawable) {
                // Rebuilds the animation with every frame tiled.
                final AnimationDrawable animation = (AnimationDrawable) indeterminateDrawable;
                final int frameCount = animation.getNumberOfFrames();
                final AnimationDrawable tiledAnimation = new AnimationDrawable();
                // The rebuilt animation keeps the original one-shot setting and each frame's
                // duration.
                tiledAnimation.setOneShot(animation.isOneShot());
                for (int i = 0; i < frameCount; i++) {
                    final Drawable frame = this.tileDrawable(animation.getFrame(i), true);
                    // Frames are tiled with clipping, so level 10000, the top of the 0 to 10000
                    // Drawable level scale, makes each clip show its whole frame.
                    frame.setLevel(10000);
                    tiledAnimation.addFrame(frame, animation.getDuration(i));
                }
                tiledAnimation.setLevel(10000);
                indeterminateDrawable = tiledAnimation;
            }
            this.progressBar.setIndeterminateDrawable(indeterminateDrawable);
        }

        final Drawable progressDrawable = a.getDrawable(1);
        if (progressDrawable != null) {
            // The top-level progress drawable is not clipped. Clipping is applied only to the
            // progress and secondaryProgress layers found inside a LayerDrawable.
            this.progressBar.setProgressDrawable(this.tileDrawable(progressDrawable, false));
        }
        // The attribute set is recycled once both drawables have been read.
        a.recycle();
    }

    /**
     * With upside true, a bitmap result is wrapped in a horizontal ClipDrawable. Wrappers are
     * updated in place and returned, layer drawables come back as a new LayerDrawable, bitmaps
     * become a new ShapeDrawable, and any other drawable is returned unchanged.
     */
    public final Drawable tileDrawable(Drawable drawable, final boolean upside) {

        if (drawable instanceof WrappedDrawableHolder) {

            final WrappedDrawableHolder wrapper = (WrappedDrawableHolder) drawable;
            final Drawable inner = ((DrawableWrapperJellyBean) wrapper).wrappedDrawable;

            if (inner != null) {
                ((DrawableWrapperJellyBean) wrapper).setWrappedDrawable(this.tileDrawable(inner, upside));
            }

        } else if (drawable instanceof LayerDrawable) {

            final LayerDrawable layerDrawable = (LayerDrawable) drawable;
            final int count = layerDrawable.getNumberOfLayers();
            final Drawable[] drawables = new Drawable[count];
            for (int i = 0; i < count; i++) {
                final int id = layerDrawable.getId(i);

                // Only the progress and secondaryProgress layers are clipped; a background layer
                // keeps its full width.
                if (id == android.R.id.progress || id == android.R.id.secondaryProgress) {
                    drawable = this.tileDrawable(layerDrawable.getDrawable(i), true);
                } else {
                    drawable = this.tileDrawable(layerDrawable.getDrawable(i), false);
                }
                drawables[i] = drawable;
            }

            final LayerDrawable copy = new LayerDrawable(drawables);

            for (int i = 0; i < count; i++) {
                // A freshly built LayerDrawable has no layer ids, so they are copied from the
                // source. On API 23 and above, per-layer padding is copied as well.
                copy.setId(i, layerDrawable.getId(i));
                if (Build.VERSION.SDK_INT >= 23) {
                    DrawableCompatHelper.copyLayerPadding(layerDrawable, copy, i);
                }
            }
            return copy;
        } else if (drawable instanceof BitmapDrawable) {

            final BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            final Bitmap tileBitmap = bitmapDrawable.getBitmap();
            if (this.sampleBitmap == null) {
                this.sampleBitmap = tileBitmap;
            }

            {

                final ShapeDrawable shapeDrawable;
                {
                    final float sides = 5.0F;
                    // Eight radii give an x and y pair for each of the four corners, all 5 pixels.
                    final float[] roundedCorners = new float[]{sides, sides, sides, sides, sides, sides, sides, sides};
                    final RoundRectShape shape = new RoundRectShape(roundedCorners, null, null);

                    shapeDrawable = new ShapeDrawable(shape);

                    drawable = shapeDrawable;

                    // The bitmap repeats horizontally and clamps vertically, so its edge rows
                    // stretch when the shape is taller than the bitmap.
                    final Shader shader = new BitmapShader(tileBitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);

                    shapeDrawable.getPaint().setShader(shader);

                    // The original drawable's color filter is carried over to the new paint.
                    shapeDrawable.getPaint().setColorFilter(bitmapDrawable.getPaint().getColorFilter());

                }

                if (upside) {
                    // Clipping from the left means level 5000 shows the left half of the bar.
                    return new ClipDrawable(drawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
                }
            }
        }
        return drawable;
    }
}
