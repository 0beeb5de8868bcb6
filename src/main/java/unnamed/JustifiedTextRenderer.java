package unnamed;

import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.widget.TextView;

/**
 * Runs poetry and list lines on as prose and justifies the text (text_ignore_poetic_rendering).
 */
public final class JustifiedTextRenderer extends TextRenderer {

    public JustifiedTextRenderer(TextView textView, SpanClickListener listener, TextStyle style) {
        super(textView, listener, style);
    }

    @Override
    public boolean isPoetic() {
        return false;
    }

    @Override
    public Spannable render(BatchQueue data) {
        // Justification needs Android 8; older versions show the prose unjustified.
        if (Build.VERSION.SDK_INT >= 26) {
            textView.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
        return super.render(data);
    }
}
