/*
 * An immutable set of drawing values that StyleFactory.create fills from the theme and text
 * settings. TextRenderer reads the heading, verse number and selection colours from it when
 * building spans.
 */
package unnamed;

import android.graphics.Typeface;

/**
 * The colours, size, font and line spacing the Bible text is drawn with.
 */
public final class TextStyle {

    public final int textColor;
    public final int secondaryTextColor;
    public final int headingColor;
    public final int verseColor;
    public final int footnoteColor;
    public final int background;
    /**
     * Background of a selected verse; StyleFactory sets dark or light grey.
     */
    public final int selectionColor;
    public final int textSize;
    public final Typeface typeface;
    /**
     * The font name the typeface was loaded from, as the text_font preference gives it.
     */
    public final String fontFamily;
    public final float lineSpacing;

    public TextStyle(int textColor, int secondaryTextColor, int headingColor, int verseColor, int footnoteColor,
                     int background, int selectionColor, int textSize, Typeface typeface, String fontFamily,
                     float lineSpacing) {
        this.textColor = textColor;
        this.secondaryTextColor = secondaryTextColor;
        this.headingColor = headingColor;
        this.verseColor = verseColor;
        this.footnoteColor = footnoteColor;
        this.background = background;
        this.selectionColor = selectionColor;
        this.textSize = textSize;
        this.typeface = typeface;
        this.fontFamily = fontFamily;
        this.lineSpacing = lineSpacing;
    }
}
