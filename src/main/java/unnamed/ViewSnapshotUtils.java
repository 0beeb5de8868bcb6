/*
 * Builds an ImageView holding a bitmap copy of a view, sized and laid out where that view appears
 * in a container's coordinates. A matrix maps the view's bounds into the container, and the view
 * is drawn through that matrix into a bitmap of at most about one million pixels. A detached view
 * is briefly moved into the attached container's overlay so it can be drawn, then put back.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Picture;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public abstract class ViewSnapshotUtils {
   public static final boolean USE_OVERLAY;
   public static final boolean USE_PICTURE;
   public static final boolean IS_API_28_OR_LATER;

   static {
      int sdkInt = Build.VERSION.SDK_INT;
      // Both flags are fixed true here; only IS_API_28_OR_LATER depends on the platform, and it
      // picks Picture-based drawing.
      USE_OVERLAY = true;
      USE_PICTURE = true;
      IS_API_28_OR_LATER = sdkInt >= 28;
   }

   public static View createSnapshot(ViewGroup containerView, View fromView, View ancestorsView) {
      Matrix transformMatrix = new Matrix();
      // Starts by undoing the ancestor's scroll, then maps view coordinates to global ones and
      // from there to the container's.
      transformMatrix.setTranslate((float) (-ancestorsView.getScrollX()), (float) (-ancestorsView.getScrollY()));
      ViewMatrixCompat viewMatrix = ViewMatrixProvider.INSTANCE;
      viewMatrix.transformMatrixToGlobal(fromView, transformMatrix);
      viewMatrix.transformMatrixToLocal(containerView, transformMatrix);
      RectF rect = new RectF(0.0F, 0.0F, (float) fromView.getWidth(), (float) fromView.getHeight());
      transformMatrix.mapRect(rect);
      int bounds_left = Math.round(rect.left);
      int bounds_top = Math.round(rect.top);
      int bounds_right = Math.round(rect.right);
      int bounds_bottom = Math.round(rect.bottom);
      ImageView imageView = new ImageView(fromView.getContext());
      imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      boolean addedToOverlay;
      boolean containerAttached;
      if (USE_OVERLAY) {
         // True when fromView is detached from a window.
         addedToOverlay = !fromView.isAttachedToWindow();
         containerAttached = containerView.isAttachedToWindow();
      } else {
         addedToOverlay = false;
         containerAttached = false;
      }

      boolean usePicture = USE_PICTURE;
      Bitmap snapshotBitmap = null;
      snapshot: {
         ViewGroup previousParentViewGroup;
         int previousIndex;
         if (usePicture && addedToOverlay) {
            // A detached view can only be drawn through the overlay of an attached container
            if (!containerAttached) {
               // With a detached container nothing is drawn; the empty ImageView is still measured
               // and laid out at the bounds.
               break snapshot;
            }
            previousParentViewGroup = (ViewGroup) fromView.getParent();
            // Parent and index are saved so the view goes back to the same slot afterwards.
            previousIndex = previousParentViewGroup.indexOfChild(fromView);
            containerView.getOverlay().add(fromView);
         } else {
            previousParentViewGroup = null;
            previousIndex = 0;
         }

         int bitmapWidth = Math.round(rect.width());
         int bitmapHeight = Math.round(rect.height());
         // A zero or negative size leaves the bitmap null.
         if (bitmapWidth > 0 && bitmapHeight > 0) {
            // Caps the area at 1048576 pixels: a 2000x1000 view scales by 0.524288 to a 1049x524
            // bitmap, while smaller views keep a scale of 1.
            float scale = Math.min(1.0F, 1048576.0F / (float) (bitmapWidth * bitmapHeight));
            int scaledWidth = Math.round((float) bitmapWidth * scale);
            int scaledHeight = Math.round((float) bitmapHeight * scale);
            // Moves the bounds' top-left corner to the origin, then scales, so the drawing fills
            // the bitmap.
            transformMatrix.postTranslate(-rect.left, -rect.top);
            transformMatrix.postScale(scale, scale);
            if (IS_API_28_OR_LATER) {
               Picture picture = new Picture();
               Canvas canvas = picture.beginRecording(scaledWidth, scaledHeight);
               canvas.concat(transformMatrix);
               fromView.draw(canvas);
               picture.endRecording();
               snapshotBitmap = Bitmap.createBitmap(picture);
            } else {
               snapshotBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
               Canvas canvas = new Canvas(snapshotBitmap);
               canvas.concat(transformMatrix);
               fromView.draw(canvas);
            }
         }

         if (usePicture && addedToOverlay) {
            containerView.getOverlay().remove(fromView);
            previousParentViewGroup.addView(fromView, previousIndex);
         }
      }

      if (snapshotBitmap != null) {
         imageView.setImageBitmap(snapshotBitmap);
      }

      // Measures the ImageView to the rounded bounds size and lays it out at those bounds in
      // container coordinates.
      imageView.measure(View.MeasureSpec.makeMeasureSpec(bounds_right - bounds_left, 1073741824), View.MeasureSpec.makeMeasureSpec(bounds_bottom - bounds_top, 1073741824));
      imageView.layout(bounds_left, bounds_top, bounds_right, bounds_bottom);
      return imageView;
   }

}
