package unnamed

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import org.syretra.teloz.MainActivity
import org.syretra.teloz.reminder.ReminderReceiver
import org.syretra.teloz.translations.ui.BibleTranslationManagerActivity

class ActivityCompanion() {

    fun newStageFragment(stage: Int, translation: Abbreviation?, book: BibleBook?): ScripturePickerDialog {
        val fragment = ScripturePickerDialog()
        // Stage 3 reads a book, so a null book is rejected before any arguments are built.
        if (stage == 3 && book == null) {
            throw IllegalArgumentException("STAGE_CHAPTER requires non-null Biblebook but got null.")
        }
        val args = Bundle(2)
        args.putInt("stage", stage)
        args.putParcelable("translation", translation)
        args.putParcelable("book", book)
        fragment.arguments = args
        return fragment
    }

    fun scheduleAlarm(context: Context, timeMillis: Long) {
        val alarmIntent = Intent(context, ReminderReceiver::class.java).apply {
            action = "org.syretra.app.ugb.ACTION_READ_REMINDER"
        }

        // requestCode 0 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent, so a
        // new alarm replaces the previous reminder.
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            0 /* requestCode */,
            alarmIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // RTC fires on wall-clock time and does not wake a sleeping device.
        alarmManager.set(AlarmManager.RTC, timeMillis, pendingIntent)

        val sdf = DateFormat.getDateTimeInstance()
        val calendar = Calendar.getInstance().apply { this.timeInMillis = timeMillis }

        "Next reminder set to: ${sdf.format(Date(calendar.timeInMillis))}"
    }

    fun rescheduleReadReminder(context: Context) {
        val sharedPreferences = context.getSharedPreferences(PreferencesName.get(context), Context.MODE_PRIVATE)
        val isEnabled = sharedPreferences.getBoolean("read_reminder_enabled", false)

        if (!isEnabled) {
            return
        }

        val time = sharedPreferences.getLong("read_reminder_time", -1)
        val days = context.getSharedPreferences(PreferencesName.get(context), Context.MODE_PRIVATE)
            .getStringSet("read_reminder_days", null)

        // Nothing is scheduled when the days set or the stored time is missing.
        if (days != null && time != -1L) {
            // Calculate the next occurrence and schedule
            val nextTime = nextReminderTime(days, time)
            if (nextTime != -1L) {
                scheduleAlarm(context, nextTime)
            }
        }
    }

    /**
     * Only the hour and minute of the stored time are used. Returns the soonest future match
     * across the selected days, or -1 when no day string parses.
     */
    fun nextReminderTime(selectedDays: Set<String>, reminderTimeInMillis: Long): Long {
        val currentTimeCalendar = Calendar.getInstance().apply { timeInMillis = reminderTimeInMillis }

        val currentHour = currentTimeCalendar.get(Calendar.HOUR_OF_DAY)
        val currentMinute = currentTimeCalendar.get(Calendar.MINUTE)

        val now = Calendar.getInstance()
        var nextAlarmTime: Long = Long.MAX_VALUE // Smallest time difference found so far
        var nextOccurrenceMillis: Long = -1 // The actual time in millis of the soonest alarm

        for (dayString in selectedDays) {
            try {
                // SharedPreferences stored Calendar.DAY_OF_WEEK values as strings
                val dayOfWeek = dayString.toInt()

                val alarmCalendar = Calendar.getInstance().apply {
                    timeInMillis = now.timeInMillis // Start with the current time
                    set(Calendar.HOUR_OF_DAY, currentHour)
                    set(Calendar.MINUTE, currentMinute)
                    set(Calendar.DAY_OF_WEEK, dayOfWeek)
                }

                // If the calculated time for this day is not after now,
                // set it for next week
                if (alarmCalendar.compareTo(now) != 1) {
                    // A time at or before now on the chosen weekday moves one week ahead, so the
                    // result always lies in the future.
                    alarmCalendar.add(Calendar.WEEK_OF_YEAR, 1)
                }

                // Calculate the difference in time between now and the scheduled alarm
                val timeDifference = alarmCalendar.timeInMillis - now.timeInMillis

                // If this occurrence is earlier than the current soonest one, update it
                if (timeDifference < nextAlarmTime) {
                    nextAlarmTime = timeDifference
                    nextOccurrenceMillis = alarmCalendar.timeInMillis
                }

            } catch (e: NumberFormatException) {
                // Handle case where day string is not a valid integer
                e.printStackTrace()
            }
        }

        return nextOccurrenceMillis
    }

    fun createManagerIntent(context: Context, translation: Abbreviation?): Intent {
        val intent = Intent(context, BibleTranslationManagerActivity::class.java)
        if (translation != null) {
            intent.putExtra("translation", translation)
        }
        return intent
    }

    companion object {
        /**
         * Runs as the main screen is created: the read reminder is scheduled anew, as on boot.
         */
        @JvmStatic
        fun setUp(activity: MainActivity) {
            ActivityCompanion().rescheduleReadReminder(activity)
        }
    }
}
