/*
 * A TextRenderer that reports itself as poetic and switches off justification before rendering.
 */
package unnamed;

import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.widget.TextView;

/**
 * Keeps the lines of poetry and lists, unjustified.
 */
public final class PlainTextRenderer extends TextRenderer {

    public PlainTextRenderer(TextView textView, SpanClickListener listener, TextStyle style) {
        super(textView, listener, style);
    }

    @Override
    public boolean isPoetic() {
        return true;
    }

    @Override
    public Spannable render(BatchQueue data) {
        // Justification modes exist only from API 26. Earlier versions cannot justify, so there is
        // nothing to switch off.
        if (Build.VERSION.SDK_INT >= 26) {
            textView.setJustificationMode(Layout.JUSTIFICATION_MODE_NONE);
        }
        return super.render(data);
    }
}
