/*
 * Settings screen for reading reminders that wires a time picker, a weekday multi-select and an
 * on/off switch to one listener. It keeps their summaries current and schedules or cancels the
 * reminder alarm on each change. onCreatePreferences must run first, because it assigns the
 * lateinit fields that every handler reads. In onPreferenceChange the stored value is not yet
 * updated, so the pending value is passed to saveReminder explicitly. Clicks are only logged to
 * the tracker.
 */
package org.syretra.jongbloed.library.prefs

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.preference.MultiSelectListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import java.text.DateFormatSymbols
import java.util.LinkedHashSet
import javax.inject.Inject
import org.syretra.app.teloz.R
import org.syretra.jongbloed.library.utilities.androidx.preferences.TimePreference
import org.syretra.teloz.preferences.PreferenceActivity
import org.syretra.teloz.reminder.ReminderReceiver
import unnamed.AnalyticsLogger
import unnamed.DependencyInjector
import unnamed.ReminderDebugClickListener
import unnamed.requirePreference

class ReminderPreferencesFragment : PreferenceFragmentCompat(),
  Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

  private lateinit var reminderDays: MultiSelectListPreference
  private lateinit var reminderEnabled: SwitchPreferenceCompat
  private lateinit var reminderTime: TimePreference

  /**
   * Lazy because requireContext only works once the fragment is attached; the format follows the
   * device's 12/24-hour setting.
   */
  private val timeFormat by lazy { android.text.format.DateFormat.getTimeFormat(requireContext()) }
  // Weekday names, indexed 1..7 like Calendar.SUNDAY..Calendar.SATURDAY.
  private val dateFormat by lazy { DateFormatSymbols.getInstance(resources.configuration.locale) }

  /**
   * Set by DependencyInjector in onAttach, before any preference callback can log through it.
   */
  @Inject
  internal lateinit var tracker: AnalyticsLogger

  override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
    setPreferencesFromResource(R.xml.preferences_reminders, rootKey)
    reminderTime = requirePreference("read_reminder_time") as TimePreference

    reminderTime.onPreferenceChangeListener = this
    reminderTime.onPreferenceClickListener = this

    reminderDays = requirePreference("read_reminder_days") as MultiSelectListPreference

    reminderDays.onPreferenceChangeListener = this
    reminderDays.onPreferenceClickListener = this

    reminderEnabled = requirePreference("read_reminder_enabled") as SwitchPreferenceCompat

    reminderEnabled.onPreferenceChangeListener = this
    reminderEnabled.onPreferenceClickListener = this

    // Summaries start from the persisted values; after this they are refreshed only inside
    // onPreferenceChange.
    updateTimeSummary(reminderTime.time)
    updateDaysSummary(reminderDays.values)

    requireActivity().actionBar?.title = preferenceScreen.title

    // The host must be a PreferenceActivity, otherwise this cast throws.
    if((requireActivity() as PreferenceActivity).hasPendingChange) {
      enableDebugPreference()
    }
  }

  /**
   * Reveals the hidden debug entry and replaces its click listener on every call, so calling it
   * again installs a fresh ReminderDebugClickListener.
   */
  fun enableDebugPreference() {
    val pref = requirePreference("read_reminders_debug")
    if(!pref.isVisible) {
      pref.isVisible = true
    }
    pref.onPreferenceClickListener = ReminderDebugClickListener(pref)
  }

  private fun updateDaysSummary(days: Set<String>) {
    // Non-numeric or out-of-range entries are dropped, for example {"7","x","2","9"} gives [7,2],
    // which sorts to [2,7] and reads "Monday, Saturday" in an English locale; an empty set yields
    // an empty list.
    val daysList = days.mapNotNull { it.toIntOrNull() }.filter { it in 1..7 }
    val sortedDays: List<Int> = if(daysList.size > 1) {
      daysList.sorted()
    } else {
      daysList.toList()
    }
    val daysString = sortedDays.joinToString(separator = ", ") { dateFormat.weekdays[it] }
    reminderDays.summary = getString(R.string.pref_reminders_days_summary, daysString)
  }

  private fun updateTimeSummary(time: Long) {
    reminderTime.summary = getString(R.string.pref_reminders_time_summary, timeFormat.format(time))
  }

  override fun onAttach(context: Context) {
    DependencyInjector.inject(this)
    super.onAttach(context)
  }

  override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {

    if(preference.key == "read_reminder_enabled") {
      // Enabling with no days selected stores all seven, so the scheduler always gets at least one
      // day.
      if(newValue as Boolean) {
        if(reminderDays.values.isEmpty()) {
          // Get a default in case none were enabled.
          val defaultDays = arrayOf("1", "2", "3", "4", "5", "6", "7")
          reminderDays.values = LinkedHashSet<String>(7).apply {
            addAll(defaultDays)
          }
          updateDaysSummary(reminderDays.values)
        }
        // No arguments, so the days and time come from the current preference values.
        saveReminder()
      } else {
        // AlarmManager.cancel removes only an alarm whose PendingIntent matches this one by flags,
        // receiver, action and request code 0.
        val context = requireContext()
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Disabling only cancels the pending alarm; the stored days and time stay as they were.
        alarmManager.cancel(
          PendingIntent.getBroadcast(
            context, 0, Intent(context, ReminderReceiver::class.java).setAction("org.syretra.app.ugb.ACTION_READ_REMINDER"), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
          )
        )
      }
    } else if(preference.key == "read_reminder_time") {
      newValue as Long
      // reminderTime.time still holds the old value here, so the new one must be passed in.
      saveReminder(time = newValue)
      updateTimeSummary(newValue)
    } else if(preference.key.equals("read_reminder_days", ignoreCase = true)) {
      newValue as Set<String>
      // An empty selection turns the reminder off instead: setting isChecked in code does not fire
      // the listener, so the disable path is called directly to cancel the alarm. Returning false
      // rejects the empty set and keeps the previous days.
      if(newValue.isEmpty()) {
        reminderEnabled.isChecked = false
        onPreferenceChange(reminderEnabled, false)
        return false
      }
      saveReminder(days = newValue)
      updateDaysSummary(newValue)
    }
    return true
  }

  /**
   * Returning false lets the default click handling, such as opening the dialog or toggling the
   * switch, go ahead.
   */
  override fun onPreferenceClick(preference: Preference): Boolean {
    tracker.logPreferenceChanged(preference.key)
    return false
  }

  private fun saveReminder(
    days: Set<String> = reminderDays.values,
    time: Long = reminderTime.time
  ) {
    val scheduler = ReminderReceiver.scheduler
    val context = requireContext()
    // The defaults read the saved values; callers pass only the value that is still pending.
    val nextTime = scheduler.nextReminderTime(days, time)
    scheduler.scheduleAlarm(context, nextTime)
  }
}
