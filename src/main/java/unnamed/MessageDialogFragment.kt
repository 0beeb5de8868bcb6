/*
 * Builds an AlertDialog from the fragment's arguments: a title, a message that can be parsed as
 * HTML, up to three buttons, and whether it can be cancelled. Each text argument may be a string
 * resource id or the text itself, and the Bundle.getCharSequence extension below resolves either
 * form. A button click is passed to the first DialogResultListener found, checking the target
 * fragment, then the parent fragment, then the activity. Positive and negative clicks also pass an
 * optional argument bundle. onCreateDialog delegates to the open buildDialog, so subclasses can
 * change how the dialog is built.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat

open class MessageDialogFragment: BaseDialogFragment(), DialogInterface.OnClickListener {
    open fun buildDialog(bundle: Bundle?): AlertDialog {
        val builder = AlertDialog.Builder(requireContext())
        // Resource ids are resolved with the builder's context, which carries the dialog's theme.
        val context = builder.context
        requireArguments().run {
            getCharSequence(context, "title")?.let { title ->
                builder.setTitle(title)
            }
            getCharSequence(context, "message")?.let { message ->
                if (getBoolean("setAsHtml", false)) {
                    builder.setMessage(HtmlCompat.fromHtml(message.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY))
                } else {
                    builder.setMessage(message)
                }
            }
            getCharSequence(context, "positiveButton")?.let { positiveButton ->
                builder.setPositiveButton(positiveButton, this@MessageDialogFragment)
            }
            getCharSequence(context, "negativeButton")?.let { negativeButton ->
                builder.setNegativeButton(negativeButton, this@MessageDialogFragment)
            }
            getCharSequence(context, "neutralButton")?.let { neutralButton ->
                builder.setNeutralButton(neutralButton, this@MessageDialogFragment)
            }

            // With no default, a missing key reads as false, so the dialog cannot be cancelled
            // unless the caller opts in. The fragment's isCancelable is set as well, because
            // DialogFragment applies its own flag to the dialog.
            getBoolean("cancelable").also { cancelable ->
                builder.setCancelable(cancelable)
                this@MessageDialogFragment.isCancelable = cancelable
            }
        }
        return builder.create()
    }

    final override fun onClick(dialog: DialogInterface, which: Int) {
        // The target fragment is asked first, then the parent fragment, then the activity.
        val listener = when {
            targetFragment is DialogResultListener -> targetFragment as DialogResultListener
            parentFragment is DialogResultListener -> parentFragment as DialogResultListener
            activity is DialogResultListener -> activity as DialogResultListener
            else -> null
        }
        listener?.onDialogResult(
            this,
            which,
            when (which) {
                // Only the positive and negative buttons carry extra arguments, so a neutral click
                // passes null.
                DialogInterface.BUTTON_POSITIVE -> requireArguments().getBundle("positiveButtonClickArguments")
                DialogInterface.BUTTON_NEGATIVE -> requireArguments().getBundle("negativeButtonClickArguments")
                else -> null
            }
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = buildDialog(savedInstanceState)
}

/**
 * A text argument given either as a string resource id or as the text itself; null when absent.
 */
fun Bundle.getCharSequence(context: Context, key: String): CharSequence? {
    // An Int is treated as a string resource id, a CharSequence is returned as it is, and any
    // other value or a missing key gives null.
    return when (val value = get(key)) {
        is Int -> context.getText(value)
        is CharSequence -> value
        else -> null
    }
}
