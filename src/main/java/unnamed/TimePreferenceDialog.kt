/*
 * Lets the user pick an hour and minute for a TimePreference whose time is stored in epoch
 * milliseconds. When the view is bound, the picker starts at the stored time and follows the
 * device's 12- or 24-hour setting. On a positive close, the picked hour and minute are applied to
 * the current date. The result goes to the preference's change listener and is saved only if the
 * listener accepts it.
 */
package unnamed

import android.os.Build
import android.text.format.DateFormat
import android.view.View
import android.widget.TimePicker
import androidx.preference.PreferenceDialogFragmentCompat
import java.util.Calendar
import org.syretra.jongbloed.library.utilities.androidx.preferences.TimePreference

class TimePreferenceDialog: PreferenceDialogFragmentCompat() {

    private lateinit var timePicker: TimePicker

    public override fun onBindDialogView(view: View) {
        super.onBindDialogView(view)
        val calendar = Calendar.getInstance().apply {
            timeInMillis = timePreference.time
        }
        // The dialog layout's root view must itself be a TimePicker, or this cast throws.
        timePicker = view as TimePicker
        timePicker.setIs24HourView(DateFormat.is24HourFormat(view.getContext()))
        // API 23 added the hour and minute accessors, so older releases need the deprecated
        // currentHour and currentMinute.
        if (Build.VERSION.SDK_INT >= 23) {
            timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY))
            timePicker.setMinute(calendar.get(Calendar.MINUTE))
        } else {
            timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY))
            timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE))
        }
    }

    public override fun onDialogClosed(positiveResult: Boolean) {
        if (positiveResult) {
            // This starts from the current moment, so the saved value is today's date at the
            // picked time. Seconds and milliseconds keep their current values.
            val calendar = Calendar.getInstance()
            if (Build.VERSION.SDK_INT >= 23) {
                calendar.set(Calendar.HOUR_OF_DAY, timePicker.hour)
                calendar.set(Calendar.MINUTE, timePicker.minute)
            } else {
                calendar.set(Calendar.HOUR_OF_DAY, timePicker.currentHour)
                calendar.set(Calendar.MINUTE, timePicker.currentMinute)
            }
            if (timePreference.callChangeListener(calendar.timeInMillis)) {
                timePreference.time = calendar.timeInMillis
            }
        }
    }

    /**
     * Casts the bound preference, which throws if the dialog is attached to any other preference
     * type.
     */
    val timePreference: TimePreference get() = preference as TimePreference

    companion object {

    }
}
