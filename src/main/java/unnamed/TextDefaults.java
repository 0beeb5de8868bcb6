package unnamed;

import android.graphics.Typeface;

/**
 * The two weights of the verse number markers: thin (text_thin_markers) or bold.
 */
public final class TextDefaults {

    public static final int thinMarkerWidth = Typeface.NORMAL;
    public static final int defaultMarkerWidth = Typeface.BOLD;

    private TextDefaults() {
    }
}
