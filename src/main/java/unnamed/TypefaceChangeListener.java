/*
 * A callback that puts a typeface onto the FontTarget reached through holder, unless this callback
 * has been cancelled. applyTypeface cancels the target's registered callback and calls
 * onTypefaceChanged only when the typeface actually changes. setFontTypeface applies the typeface
 * it receives, while setThemeRes applies the one stored at construction.
 */
package unnamed;

import android.graphics.Typeface;

public final class TypefaceChangeListener extends TypefaceCallback {
   public final Typeface typeface;
   public final CallbackHolder holder;
   public boolean cancelled;

   public TypefaceChangeListener(CallbackHolder holder, Typeface typeface) {
      super(15);
      this.typeface = typeface;
      this.holder = holder;
   }

   public final void applyTypeface(Typeface newTypeface) {
      if(!this.cancelled) {
         FontTarget target = (FontTarget)this.holder.target;
         TypefaceChangeListener previous = target.fontCallback;
         boolean z = true;
         if(previous != null) {
            // Marks the target's registered callback as cancelled so it ignores later results. If
            // that callback is this listener, later calls here do nothing.
            previous.cancelled = true;
         }
         // When the typeface is unchanged, nothing is assigned and onTypefaceChanged is not
         // called.
         if(target.typeface != newTypeface) {
            target.typeface = newTypeface;
         }
         else {
            z = false;
         }
         if(z) {
            target.onTypefaceChanged();
         }
      }
   }

   @Override  // unnamed.TypefaceCallback
   public final void setFontTypeface(Typeface typeface0, boolean z) {
      this.applyTypeface(typeface0);
   }

   @Override  // unnamed.TypefaceCallback
   public final void setThemeRes(int v) {
      this.applyTypeface(this.typeface);
   }
}
