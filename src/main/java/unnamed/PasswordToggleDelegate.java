/*
 * Sets up a TextInputLayout's end icon as a password visibility toggle. setUp installs the icon,
 * its content description and click listener, and registers listeners for edit-text attachment and
 * end-icon changes. It masks the current edit text when its input type is a password variation.
 * isPasswordField reports whether that text is currently masked by checking for a
 * PasswordTransformationMethod.
 */
package unnamed;

import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.textfield.TextInputLayout;

import org.syretra.app.teloz.R;

public final class PasswordToggleDelegate extends EndIconDelegate {

  public final EndIconTextWatcher onEditTextChangedListener = new EndIconTextWatcher(this, 1);

  public final EditTextAttachedListener onEditTextAttachedListener = new EditTextAttachedListener(this, 2);

  public final EndIconChangedListener onLayoutChangeListener = new EndIconChangedListener(this, 2);

  public PasswordToggleDelegate(@NonNull TextInputLayout textInputLayout, int endIconMode) {
    super(textInputLayout, endIconMode);
  }

  @Override
  public void setUp() {
    // A nonzero endIconMode is used as the drawable resource id; zero falls back to the eye
    // drawable.
    textInputLayout.setEndIconDrawable(
        endIconMode != 0
            ? endIconMode
            : R.drawable.design_password_eye);
    textInputLayout.setEndIconContentDescription(
        textInputLayout.getResources().getText(R.string.password_toggle_content_description));
    textInputLayout.setEndIconOnClickListener(new EndIconClickListener(this, 8));

    textInputLayout.a(onEditTextAttachedListener);
    textInputLayout.b(onLayoutChangeListener);

    TextView editText = textInputLayout.getEditText();

    // With no edit text the type stays 0, which matches no password variation, so nothing is
    // masked.
    int inputType = 0;
    if (editText != null) {
      inputType = editText.getInputType();
    }

    // The whole input type is compared, so a value that also carries a class flag, such as
    // TYPE_CLASS_TEXT combined with TYPE_TEXT_VARIATION_PASSWORD (0x81), matches none of these.
    final boolean isPasswordInputType =
        inputType == InputType.TYPE_TEXT_VARIATION_PASSWORD
            || inputType == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD
            || inputType == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            || inputType == InputType.TYPE_NUMBER_VARIATION_PASSWORD;

    if (isPasswordInputType) {
      editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }
  }

  public static boolean isPasswordField(PasswordToggleDelegate delegate) {
    TextView editText = delegate.textInputLayout.getEditText();
    return editText != null
        && editText.getTransformationMethod() instanceof PasswordTransformationMethod;
  }
}
