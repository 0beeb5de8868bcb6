/*
 * Applies an icon typeface loaded from the app's assets to the spanned text. It sets the typeface
 * both for drawing and for measuring, so the measured width matches what is drawn.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public final class IconFontSpan extends MetricAffectingSpan {
   public final Typeface typeface;

   public IconFontSpan(Context context) {
      // The font is loaded once, when the span is constructed.
      this.typeface = TypefaceLoader.loadTypeface(context, "fonts/icon-font.ttf");
   }

   @Override  // android.text.style.CharacterStyle
   public final void updateDrawState(TextPaint textPaint) {
      textPaint.setTypeface(this.typeface);
   }

   @Override  // android.text.style.MetricAffectingSpan
   public final void updateMeasureState(TextPaint textPaint) {
      textPaint.setTypeface(this.typeface);
   }
}
