/*
 * Robolectric tests follow the reading reminder from the settings switch through the alarm, the
 * worker's notification and the reading tips, and also check directly how the next reminder time
 * is chosen. Each test starts a local stub serving one daily verse and writes its address to the
 * default shared preferences, so the app's feed client, once built, fetches from the stub. The UI
 * tests open the reminder settings screen, flip the switch through its change listener and read
 * alarms from the shadow of that screen's own AlarmManager. The nextReminderTime checks pass a set
 * of Calendar day-of-week numbers as strings plus a timestamp, and read back the next matching
 * time in milliseconds.
 */
package org.syretra.teloz.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.syretra.teloz.AppUi;
import org.syretra.app.teloz.R;
import org.syretra.jongbloed.library.prefs.ReminderPreferencesFragment;
import org.syretra.teloz.AppTestRunner;
import org.syretra.teloz.MainActivity;
import org.syretra.teloz.preferences.PreferenceActivity;
import org.syretra.teloz.stubs.DailyVerseServer;

import unnamed.ActivityCompanion;
import unnamed.BibleBook;
import unnamed.BibleLocationVerseRange;
import unnamed.BibleReadFragment;
import unnamed.ReminderSuggestionsDialog;

/**
 * Reading reminder: enabling it sets the alarm, the alarm posts the notification with the day's
 * verse, its tap shows the reading tips, and a tip opens in the read tab.
 */
@RunWith(AppTestRunner.class)
public class ReminderTest {

    /**
     * A local HTTP stub that serves the verse list given to it. It is started before each test and
     * stopped after it.
     */
    private DailyVerseServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startFeed() throws Exception {
        // Port 0 lets the system choose a free port, and server.url() then reports the real
        // address. commit writes the preference synchronously, so it is stored before any test
        // step runs.
        server = new DailyVerseServer(List.of("Psalmen 1:1")).start(0);
        // Read when the graph first builds the daily feed's client, which no test step has done yet.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("daily_verse_base_url", server.url()).commit();
    }

    @After
    public void stopFeed() {
        server.stop();
    }

    /**
     * Builds the settings activity and moves to the reminder screen the way choosing the
     * "pref_reminders" entry would. It returns the fragment that then occupies R.id.content. Each
     * call builds a new activity.
     */
    private ReminderPreferencesFragment openReminderPreferences() {
        PreferenceActivity activity = Robolectric.buildActivity(PreferenceActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        androidx.preference.PreferenceFragmentCompat main = (androidx.preference.PreferenceFragmentCompat)
                activity.getSupportFragmentManager().findFragmentById(R.id.content);
        activity.onPreferenceStartFragment(main, main.findPreference("pref_reminders"));
        ShadowLooper.idleMainLooper();
        return (ReminderPreferencesFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** Robolectric keeps the alarms per AlarmManager, and the screen's context has its own. */
    private static ShadowAlarmManager alarms(ReminderPreferencesFragment fragment) {
        // The fragment's own context is used, so this shadow holds the alarms that screen set.
        return shadowOf((AlarmManager) fragment.requireContext().getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Imitates a user toggle: the preference's change listener runs first and may refuse the
     * change, and only an accepted change updates the checked state. Calling setChecked on its own
     * would skip the listener.
     */
    private static void toggle(SwitchPreferenceCompat preference, boolean on) {
        if (preference.callChangeListener(on)) {
            preference.setChecked(on);
        }
    }

    @Test
    public void reminderPostsTheDailyVerseAndItsTipOpensInTheReadTab() throws Exception {
        ReminderPreferencesFragment fragment = openReminderPreferences();
        toggle(fragment.findPreference("read_reminder_enabled"), true);

        ShadowAlarmManager alarms = alarms(fragment);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull(alarm);
        // The alarm is set for a time in the future, not for now or the past.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        PendingIntent operation = alarm.operation;
        // The saved intent is the one the alarm will send when it fires, and its action is checked
        // exactly as it stands.
        assertEquals("org.syretra.app.ugb.ACTION_READ_REMINDER", shadowOf(operation).getSavedIntent().getAction());

        // The alarm goes off: the receiver enqueues the worker, which posts the notification.
        operation.send();
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted from a worker, so the test polls until notification id 0
        // exists.
        AppUi.waitUntil(() -> shadowOf(notifications).getNotification(0) != null);
        Notification notification = shadowOf(notifications).getNotification(0);
        CharSequence text = notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT);
        assertNotNull(text);
        // The big text must carry the verse the stub served for the single reference it was given.
        assertTrue(text.toString(), text.toString().contains("Welgelukzalig"));

        // Its tap opens the main screen with the reading tips.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // Starting MainActivity with the notification's own content intent replays the tap.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        ShadowLooper.idleMainLooper();
        ReminderSuggestionsDialog tips = (ReminderSuggestionsDialog) main.getSupportFragmentManager().findFragmentByTag("dialog-read-tips");
        assertNotNull(tips);
        RecyclerView list = tips.getBinding().list;
        AppUi.waitUntil(() -> list.getAdapter().getItemCount() > 0);
        // The list is measured and laid out by hand, because RecyclerView creates view holders
        // only during layout and findViewHolderForAdapterPosition would otherwise return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();

        // "page-0" is the tag of the first read page, where the chosen tip's passage is loaded.
        BibleReadFragment read = (BibleReadFragment) main.getSupportFragmentManager().findFragmentByTag("page-0");
        // Loading is asynchronous, so the wait lasts until the page reports a location in the
        // tip's book.
        AppUi.waitUntil(() -> read.textView.getCurrentLocation() != null && read.textView.getCurrentLocation().type == BibleBook.PSALMS);
        assertEquals(1, read.textView.getCurrentLocation().start);
    }

    @Test
    public void disablingCancelsTheAlarm() {
        ReminderPreferencesFragment fragment = openReminderPreferences();
        SwitchPreferenceCompat enabled = fragment.findPreference("read_reminder_enabled");
        toggle(enabled, true);
        toggle(enabled, false);

        // After the switch is turned off, no alarm is left scheduled.
        assertNull(alarms(fragment).peekNextScheduledAlarm());

        // Deselecting every day switches the reminder off, and its alarm goes too.
        toggle(enabled, true);
        // The listener refuses an empty day set by returning false, and it also turns the switch
        // off.
        assertFalse(fragment.findPreference("read_reminder_days").callChangeListener(Set.of()));
        assertFalse(enabled.isChecked());
        assertNull(alarms(fragment).peekNextScheduledAlarm());
    }

    @Test
    public void nextTimeIsTodayWhenTheTimeIsStillAheadAndNextWeekWhenPast() {
        ActivityCompanion scheduler = new ActivityCompanion();
        Calendar now = Calendar.getInstance();
        // Today's DAY_OF_WEEK as a decimal string, the form the day set uses.
        String today = String.valueOf(now.get(Calendar.DAY_OF_WEEK));

        Calendar ahead = (Calendar) now.clone();
        ahead.add(Calendar.MINUTE, 2);
        // Two minutes ahead, on today's weekday, should give a time less than three minutes from
        // now.
        long next = scheduler.nextReminderTime(Set.of(today), ahead.getTimeInMillis());
        // The second condition covers a run just before midnight, when two minutes ahead already
        // falls on the next day.
        assertTrue(next - System.currentTimeMillis() < 3 * 60_000L || ahead.get(Calendar.DAY_OF_WEEK) != now.get(Calendar.DAY_OF_WEEK));

        Calendar past = (Calendar) now.clone();
        past.add(Calendar.MINUTE, -2);
        // Two minutes in the past means today's slot is gone, so the next match is the same
        // weekday a week later. That is at least seven days minus the three-minute margin.
        next = scheduler.nextReminderTime(Set.of(today), past.getTimeInMillis());
        long week = 7 * 24 * 3600_000L;
        assertTrue(next - System.currentTimeMillis() > week - 3 * 60_000L);
    }

    @Test
    public void nextTimeTakesTheSoonestChosenDayAndSkipsUnparsableOnes() {
        ActivityCompanion scheduler = new ActivityCompanion();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        Calendar inThreeDays = Calendar.getInstance();
        inThreeDays.add(Calendar.DAY_OF_YEAR, 3);
        // Three entries: two valid weekday numbers and "x", which cannot be parsed and is skipped
        // rather than causing a failure.
        Set<String> days = Set.of(String.valueOf(inThreeDays.get(Calendar.DAY_OF_WEEK)),
                String.valueOf(tomorrow.get(Calendar.DAY_OF_WEEK)), "x");

        long next = scheduler.nextReminderTime(days, tomorrow.getTimeInMillis());

        Calendar result = Calendar.getInstance();
        result.setTimeInMillis(next);
        // The sooner of the two valid days, tomorrow, is chosen over the one three days out.
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), result.get(Calendar.DAY_OF_YEAR));
        // When no day in the set can be parsed, the result is -1.
        assertEquals(-1L, scheduler.nextReminderTime(Set.of("x"), tomorrow.getTimeInMillis()));
    }
}
