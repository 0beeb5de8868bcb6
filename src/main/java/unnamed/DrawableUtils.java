/*
 * Static wrappers that forward to the theme-aware Drawable inflation calls and to
 * TypedArray.getChangingConfigurations, adding nothing of their own. One builds a new drawable
 * from the parser's current element, and the other fills an existing drawable from it. Both pass
 * on the parser's IOException and XmlPullParserException.
 */
package unnamed;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class DrawableUtils {
    public static Drawable createFromXmlInner(final Resources res, final XmlPullParser parser, final AttributeSet attrs, final Resources.Theme theme) throws IOException, XmlPullParserException {
        return Drawable.createFromXmlInner(res, parser, attrs, theme);
    }

    public static int getChangingConfigurations(final TypedArray a) {
        return a.getChangingConfigurations();
    }

    public static void inflateDrawable(final Drawable drawable, final Resources r, final XmlPullParser parser, final AttributeSet attrs, final Resources.Theme theme) throws IOException, XmlPullParserException {
        drawable.inflate(r, parser, attrs, theme);
    }
}
