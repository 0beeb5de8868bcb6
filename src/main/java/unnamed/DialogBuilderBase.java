/*
 * Fluent builder that collects dialog options into a Bundle; build asks the subclass for a
 * MessageDialogFragment and attaches that Bundle as its arguments.
 */
package unnamed;

import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

import org.syretra.app.teloz.R;

public abstract class DialogBuilderBase {
    public final Bundle arguments;

    public DialogBuilderBase() {
        this.arguments = new Bundle();
    }

    public final DialogBuilderBase setCancelable(boolean cancelable) {
        arguments.putBoolean("cancelable", cancelable);
        return this;
    }

    public final DialogBuilderBase setMessage(CharSequence text) {
        // A null text throws here, at the call, rather than later when the dialog is shown.
        Intrinsics.checkNotNullParameter(text, "text");
        arguments.putCharSequence("message", text);
        return this;
    }

    public final DialogBuilderBase setNeutralCancelButton() {
        arguments.putInt("neutralButton", R.string.dialog_cancel);
        return this;
    }

    /**
     * text is an int resource id, unlike setMessage's CharSequence; clickArguments is stored under
     * its own key beside it.
     */
    public final DialogBuilderBase setPositiveButton(int text, Bundle clickArguments) {
        arguments.putBundle("positiveButtonClickArguments", clickArguments);
        arguments.putInt("positiveButton", text);
        return this;
    }

    public abstract MessageDialogFragment createDialog();

    public final MessageDialogFragment build() {
        MessageDialogFragment dialog = this.createDialog();
        dialog.setArguments(this.arguments);
        return dialog;
    }
}
