package unnamed

import androidx.preference.Preference
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import org.syretra.teloz.reminder.ReminderNotificationWorker

/**
 * The hidden debug entry of the reminder settings: a click posts the reading reminder at once.
 */
class ReminderDebugClickListener(private val preference: Preference) : Preference.OnPreferenceClickListener {

    override fun onPreferenceClick(preference: Preference): Boolean {
        WorkManager.getInstance(this.preference.context).enqueue(OneTimeWorkRequest.from(ReminderNotificationWorker::class.java))
        return true
    }
}
