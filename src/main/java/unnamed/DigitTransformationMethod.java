/*
 * Wraps another TransformationMethod so that text is first transformed by that delegate, if there
 * is one, and then passed through EmojiCompat once its data has loaded. Focus changes go to the
 * delegate unchanged.
 */
package unnamed;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import androidx.emoji2.text.EmojiCompat;

public final class DigitTransformationMethod implements TransformationMethod {

    public final TransformationMethod delegate;

    public DigitTransformationMethod(TransformationMethod delegate) {
        this.delegate = delegate;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        // In the layout editor the source is returned untouched, skipping both the delegate and
        // EmojiCompat.
        if (view.isInEditMode()) {
            return source;
        }

        final TransformationMethod method = this.delegate;

        final CharSequence input;
        if (method != null) {
            input = method.getTransformation(source, view);
        } else {
            input = source;
        }

        // Load state 1 means the emoji data was loaded successfully.
        if (input != null && EmojiCompat.get().getLoadState() == 1) {
            return EmojiCompat.get().process(input);
        }

        // Null input, or emoji data not yet loaded, returns the delegate's result as it is.
        return input;
    }

    @Override
    public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
        final TransformationMethod method = this.delegate;
        if (method != null) {
            method.onFocusChanged(view, sourceText, focused, direction, previouslyFocusedRect);
        }
    }
}
