/*
 * Shows a single-line text input dialog for a server base URL, taking its title, button labels,
 * starting text and cancelability from the fragment arguments. The typed text is kept across
 * recreation through the saved state under the key "text". When the positive button is pressed,
 * the dialog finds a listener among the target fragment, parent fragment and activity, hides the
 * keyboard, and applies the text as the base URL of the activity's network repository. It then
 * signals the change by emitting on that repository's channel.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import org.syretra.teloz.translations.ui.BibleTranslationManagerActivity

class ServerUrlDialogFragment : BaseDialogFragment(), DialogInterface.OnClickListener {

    /**
     * Assigned in onCreateDialog, so onSaveInstanceState and onClick assume the dialog was already
     * created.
     */
    lateinit var editText: TextInputEditText

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val mDialogBuilder = MaterialAlertDialogBuilder(requireContext())
        val arguments = requireArguments()
        editText = TextInputEditText(mDialogBuilder.context, null)
        editText.setSingleLine(true)

        // Saved text takes precedence over the argument text, so the user's edit survives a
        // configuration change instead of being reset.
        if(savedInstanceState != null) {
            editText.setText(savedInstanceState.getString("text"))
        } else {
            editText.setText(arguments.getCharSequence(mDialogBuilder.context, "text") ?: "")
        }

        mDialogBuilder.apply {
            setTitle(arguments.getCharSequence(mDialogBuilder.context, "title"))
            setView(editText)

            arguments.getCharSequence(mDialogBuilder.context, "positiveButton")?.let {
                setPositiveButton(it, this@ServerUrlDialogFragment)
            }
            arguments.getCharSequence(mDialogBuilder.context, "negativeButton")?.let {
                setNegativeButton(it, this@ServerUrlDialogFragment)
            }

            // Cancelable defaults to true when the argument is absent.
            isCancelable = arguments.getBoolean("cancelable", true)
            setCancelable(arguments.getBoolean("cancelable", true))
        }

        return mDialogBuilder.create()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("text", editText.text.toString())
    }

    override fun onClick(dialog: DialogInterface, which: Int) {

        // Only the positive button does anything here; the negative button has no branch.
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> {
                var listener: OnFragmentListener? = null
                // The listener is looked up in a fixed order (target fragment, then parent
                // fragment, then activity), and the first match wins.
                if (targetFragment is OnFragmentListener)
                    listener = targetFragment as OnFragmentListener
                else if (parentFragment is OnFragmentListener)
                    listener = parentFragment as OnFragmentListener
                else if (activity is OnFragmentListener)
                    listener = activity as OnFragmentListener

                if (listener == null)
                    throw IllegalStateException("Could not find target listener of type ${OnFragmentListener::class} for Fragment $this")

                val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(editText.windowToken, 0)

                val text = editText.text.toString()

                (listener as BibleTranslationManagerActivity).run {
                    // Empty input falls back to a fixed default base URL rather than an empty one.
                    // Either way, tryEmit signals the change, and its result is ignored.
                    if (text.isNullOrEmpty()) {
                        networkRepository.baseUrlInterceptor.apply {
                            baseUrl = "https://api.translations.example"
                        }
                        networkRepository.channel.tryEmit(Unit)
                    } else {
                        networkRepository.apply {
                            baseUrlInterceptor.apply {
                                baseUrl = text
                            }
                            channel.tryEmit(Unit)
                        }
                    }
                }
            }
        }
    }
}
