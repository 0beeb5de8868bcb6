/*
 * A style span with a color and a mode. In mode 0 it draws 1.3 times larger, in mode 1 it only
 * recolors, and any other mode draws at 0.8 times with a raised baseline. Only mode 2 also applies
 * that smaller style while measuring; every other mode is measured with the plain StyleSpan.
 */
package unnamed;

import android.text.TextPaint;
import android.text.style.StyleSpan;

public final class StyledTextSpan extends StyleSpan {
    public final int color;
    public final int mode;

    /**
     * Shrinks the text and moves the baseline by the change in ascent. For example, an ascent of
     * -18 that becomes -14.4 gives a shift of -3.6, which truncates to -3, so the text rises 3
     * pixels on top of any existing shift.
     */
    public static void applySubscriptStyle(TextPaint textPaint, int color) {
        textPaint.setColor(color);
        float ascent = textPaint.ascent();
        textPaint.setTextSize(textPaint.getTextSize() * 0.8f);
        // Keep the top of the smaller text aligned with the original ascent
        textPaint.baselineShift = (int)(ascent - textPaint.getFontMetrics().ascent + (float)textPaint.baselineShift);
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        switch (this.mode) {
            default: {
                super.updateDrawState(textPaint);
                StyledTextSpan.applySubscriptStyle(textPaint, this.color);
                return;
            }
            case 1: {
                super.updateDrawState(textPaint);
                textPaint.setColor(this.color);
                return;
            }
            case 0: 
        }
        super.updateDrawState(textPaint);
        textPaint.setTextSize(textPaint.getTextSize() * 1.3f);
        textPaint.setColor(this.color);
    }

    @Override
    public final void updateMeasureState(TextPaint textPaint) {
        switch (this.mode) {
            default: {
                super.updateMeasureState(textPaint);
                return;
            }
            case 2: 
        }
        super.updateMeasureState(textPaint);
        StyledTextSpan.applySubscriptStyle(textPaint, this.color);
    }

    public StyledTextSpan(int style, int color, int mode) {
        super(style);
        this.mode = mode;
        this.color = color;
    }
}
