/*
 * Holds the user's text settings and, in create, resolves them against the context's theme. The
 * themeKey attribute picks light or dark colour resources, the coloured-numbers setting picks the
 * verse number colour, and the font name is loaded through TypefaceLoader. Each call builds a new
 * TextStyle, so a theme or setting change needs another create.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import org.syretra.app.teloz.R;

/**
 * The text settings the user chose; create turns them into the TextStyle of the current theme.
 */
public final class StyleFactory {

    public String font;
    public int textSize;
    public float lineSpacing;
    public boolean coloredNumbers;

    public StyleFactory(String font, int textSize, float lineSpacing, boolean coloredNumbers) {
        this.font = font;
        this.textSize = textSize;
        this.lineSpacing = lineSpacing;
        this.coloredNumbers = coloredNumbers;
    }

    public TextStyle create(Context context) {
        // The theme ThemedActivity applied names itself in its themeKey attribute.
        TypedValue themeKey = new TypedValue();
        // Dark only when the attribute resolves and its string is exactly "dark"; a missing
        // attribute, or one without a string, gives the light colours.
        boolean dark = context.getTheme().resolveAttribute(R.attr.themeKey, themeKey, true) && "dark".equals(String.valueOf(themeKey.string));
        int textColor = ContextCompat.getColor(context, dark ? R.color.primary_text_default_dark : R.color.primary_text_default_light);
        int secondaryColor = ContextCompat.getColor(context, dark ? R.color.secondary_text_default_dark : R.color.secondary_text_default_light);
        // With coloured numbers off, verse numbers share the secondary text colour.
        int verseColor = coloredNumbers
                ? ContextCompat.getColor(context, dark ? R.color.verseColorDark : R.color.verseColorLight)
                : secondaryColor;
        int background = ContextCompat.getColor(context, dark ? R.color.windowBackgroundDark : R.color.windowBackground);
        // Headings take the main text colour and footnotes the secondary one.
        return new TextStyle(textColor, secondaryColor, textColor, verseColor, secondaryColor, background,
                dark ? Color.DKGRAY : Color.LTGRAY, textSize, TypefaceLoader.loadTypeface(context, font), font,
                lineSpacing);
    }
}
