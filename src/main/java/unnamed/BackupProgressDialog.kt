package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import org.syretra.app.teloz.R

/**
 * A spinner with a message, shown while a backup is written or read.
 */
class BackupProgressDialog(context: Context) : AppCompatDialog(context) {

    @JvmField
    val messageView: TextView

    init {
        val view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_backup_progress, null)
        messageView = view.findViewById(R.id.message)!!
        setContentView(view)
    }
}
