/*
 * Fills a TextInputLayout's accessibility node info from its edit text, hint, placeholder, error
 * and counter. Spoken text prefers typed text, then the hint (with placeholder when the hint is
 * expanded), then the placeholder; the hint itself goes to the node's hint field on API 26 and
 * later, or is merged into the text before that. It also reports max length only when the text
 * fills it, sets an error or counter-overflow message, and labels the helper text.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import org.syretra.app.teloz.R;

public class TextInputAccessibilityDelegate extends AccessibilityDelegateBase {

    public final TextInputLayout textInputLayout;

    public TextInputAccessibilityDelegate(TextInputLayout textInputLayout) {
        this.textInputLayout = textInputLayout;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, NodeInfoWrapper info) {
        // The wrapped delegate fills default node info first, so the values below override it.
        originalDelegate.onInitializeAccessibilityNodeInfo(host, info.nodeInfo);
        EditText editText = textInputLayout.getEditText();
        CharSequence text = editText != null ? editText.getText() : null;
        CharSequence hint = textInputLayout.getHint();
        CharSequence error = textInputLayout.getError();
        CharSequence placeholderText = textInputLayout.getPlaceholderText();
        int maxCharLength = textInputLayout.getCounterMaxLength();
        CharSequence counterOverflowDescription = textInputLayout.getCounterOverflowDescription();
        boolean showingText = !TextUtils.isEmpty(text);
        boolean hasHint = !TextUtils.isEmpty(hint);
        boolean isHintExpanded = !textInputLayout.Z0;
        boolean showingError = !TextUtils.isEmpty(error);
        boolean hasErrorMessage = showingError || !TextUtils.isEmpty(counterOverflowDescription);
        String hintText = hasHint ? hint.toString() : "";

        if (showingText) {
            info.setText(text);
        } else if (!TextUtils.isEmpty(hintText)) {
            info.setText(hintText);
            if (isHintExpanded && placeholderText != null) {
                // For hint "Title" and placeholder "Untitled", the node text becomes "Title,
                // Untitled".
                info.setText(hintText + ", " + placeholderText);
            }
        } else if (placeholderText != null) {
            info.setText(placeholderText);
        }

        if (!TextUtils.isEmpty(hintText)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                info.setHintText(hintText);
            } else {
                // Before API 26 the hint is merged into the text, so typed text "abc" with hint
                // "Title" reads "abc, Title".
                String arg = showingText ? text + ", " + hintText : hintText;
                info.setText(arg);
            }
            // Reported as showing hint text only while the field is empty.
            info.setShowingHintText(!showingText);
        }

        // The max length is only reported while the text exactly fills it.
        if (text == null || text.length() != maxCharLength) {
            maxCharLength = -1;
        }
        // With a counter max of 10, text of length 10 reports 10, while length 9 or a missing edit
        // text reports -1.
        info.nodeInfo.setMaxTextLength(maxCharLength);

        if (hasErrorMessage) {
            if (!showingError) {
                // With no error text, the counter overflow description is reported as the error
                // instead.
                error = counterOverflowDescription;
            }
            info.nodeInfo.setError(error);
        }
        if (editText != null) {
            // Marks the edit text as the label for the helper text view, linking the two for
            // accessibility services.
            editText.setLabelFor(R.id.textinput_helper_text);
        }
    }

}
