/*
 * A non-cancelable message dialog whose positive button is disabled on every resume, with its text
 * saved and a five-second counter reset before a tick runnable is posted to the main-thread
 * handler. Pausing removes that runnable, so the counter and button state are rebuilt from scratch
 * each time the fragment resumes.
 */
package unnamed

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Button
import androidx.appcompat.app.AlertDialog

class CountdownDialogFragment : MessageDialogFragment() {
    lateinit var positiveButton: Button
    val handler = Handler(Looper.getMainLooper())
    var secondsLeft = 5
    var positiveButtonText: String? = null
    val tickRunnable: TickRunnable = TickRunnable(this, 22)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.buildDialog(savedInstanceState).apply {
            this.setCancelable(false)
        }
    }

    override fun buildDialog(savedInstanceState: Bundle?): androidx.appcompat.app.AlertDialog {
        return super.buildDialog(savedInstanceState).apply {
            this.setCancelable(false)
        }
    }

    override fun onResume() {
        super.onResume()
        val dialog = this.dialog as AlertDialog
        this.positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        this.positiveButton.isEnabled = false
        this.positiveButtonText = this.positiveButton.text.toString()
        this.secondsLeft = 5
        // Posting only after secondsLeft and positiveButtonText are reset means each resume starts
        // the countdown again from 5.
        this.handler.post(this.tickRunnable)
    }

    override fun onPause() {
        super.onPause()
        // Removing pending callbacks keeps a queued tick from running while the dialog is paused.
        this.handler.removeCallbacks(this.tickRunnable)
    }
}
