/*
 * Shows text upper-cased with the locale read from the context's configuration at construction.
 * The underlying text is left unchanged, and focus changes are ignored.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import java.util.Locale;

public final class AllCapsTransformationMethod implements TransformationMethod {
    public Locale locale;

    public AllCapsTransformationMethod(Context context) {
        // The locale is captured once. A later configuration change does not affect it unless the
        // public field is reassigned.
        this.locale = context.getResources().getConfiguration().locale;
    }

    @Override
    public final CharSequence getTransformation(CharSequence source, final View view) {
        // Null input gives null. Any spans in the source are lost because the result is a plain
        // String.
        return source != null ? source.toString().toUpperCase(this.locale) : null;
    }

    @Override
    public final void onFocusChanged(final View view, final CharSequence sourceText, final boolean focused, final int direction, final Rect previouslyFocusedRect) {

    }
}
