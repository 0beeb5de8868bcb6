package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.style.ReplacementSpan;

import java.util.Objects;

/**
 * A replacement span for emojis that draws the emoji
 * with the emoji typeface.
 */
public final class EmojiReplacementSpan extends ReplacementSpan {

    /**
     * Reused for every font metrics query.
     */
    public final Paint.FontMetricsInt fontMetricsInt = new Paint.FontMetricsInt();
    public final d80 metadata;
    public float scaleFactor = 1.0f;

    public EmojiReplacementSpan(d80 metadata) {
        o90.d0(metadata, "metadata cannot be null");
        this.metadata = metadata;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

        Objects.requireNonNull(q70.a());
        Typeface emojiTypeface = (Typeface) this.metadata.b.d;
        Typeface oldTypeface = paint.getTypeface();
        // The caller's paint is swapped back afterwards so text drawn after this span keeps its
        // own typeface.
        paint.setTypeface(emojiTypeface);
        // each emoji takes two chars of the shared char array
        int charIndex = this.metadata.a * 2;
        // Example: metadata.a of 5 draws chars 10 and 11.
        canvas.drawText((char[]) this.metadata.b.b, charIndex, 2, x, y, paint);
        paint.setTypeface(oldTypeface);
    }

    /**
     *
     * Calculate the width based on fontSize.
     *
     * Returns the vertical metrics of the paint's font,
     * regardless of the provided ones.
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetrics) {

        paint.getFontMetricsInt(this.fontMetricsInt);
        // Example: ascent -30 and descent 8 give a height of 38; with metadata.c() returning 19
        // the scale is 2.0.
        this.scaleFactor = (Math.abs(this.fontMetricsInt.descent - this.fontMetricsInt.ascent) * 1.0f) / this.metadata.c();
        this.metadata.c();
        EmojiItem item = this.metadata.e();
        // field at offset 12 of the item, zero when absent
        int offset = item.offset(12);
        // The product is truncated toward zero, e.g. 15 * 1.5 = 22.5 gives a width of 22.
        short width = (short) (int) ((offset != 0 ? item.buffer.getShort(offset + item.position) : (short) 0) * this.scaleFactor);
        if (fontMetrics != null) {
            // ascent, descent, top and bottom come from the paint's font metrics
            fontMetrics.ascent = this.fontMetricsInt.ascent;
            fontMetrics.descent = this.fontMetricsInt.descent;
            fontMetrics.top = this.fontMetricsInt.top;
            fontMetrics.bottom = this.fontMetricsInt.bottom;
        }
        return width;
    }
}
