/*
 * Opens the preference screens through MainActivity's menu and checks their contents and the
 * effects of two changes. openFromMenu selects the menu item, takes the intent MainActivity
 * started and builds PreferenceActivity from it, keeping the controller in a static field. shown
 * returns whichever preference fragment sits in the content container, so it reflects each
 * navigation step. The theme test reads the activity's theme by reflection and then starts a fresh
 * MainActivity to see the new colours; the language test checks the restart dialog and the Dutch
 * labels after a fresh start.
 */
package org.syretra.teloz.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.widget.TextView;

import java.lang.reflect.Field;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.syretra.app.teloz.R;
import org.syretra.jongbloed.library.prefs.ReminderPreferencesFragment;
import org.syretra.jongbloed.library.prefs.TextPreferencesFragment;
import org.syretra.teloz.AppTestRunner;
import org.syretra.teloz.MainActivity;

import unnamed.BibleReadFragment;

/**
 * Preferences: the menu entry opens the preference screens; theme and language act on a change.
 */
@RunWith(AppTestRunner.class)
public class PreferencesTest {

    /**
     * Holds the controller of the last opened preference activity, so the theme test can read the
     * instance after the screen is recreated.
     */
    private static ActivityController<PreferenceActivity> controller;

    /**
     * Going through MainActivity checks that the menu entry starts PreferenceActivity; idling the
     * main looper afterwards lets the fragment transaction commit before callers look for
     * preferences.
     */
    private static PreferenceActivity openFromMenu() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_preferences));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PreferenceActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(PreferenceActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private static PreferenceFragmentCompat shown(PreferenceActivity activity) {
        // The cast fails with ClassCastException if the container holds anything other than a
        // preference fragment.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        return (PreferenceFragmentCompat) fragment;
    }

    @Test
    public void settingsMenuOpensTheMainTextAndReminderScreens() {
        PreferenceActivity activity = openFromMenu();
        PreferenceFragmentCompat main = shown(activity);
        // The key is passed as the assertion message, so a failure names the missing preference.
        for (String key : new String[]{"pref_lang", "app_theme", "pref_sync", "pref_sync_now", "pref_export", "pref_import", "pref_migrate"}) {
            assertNotNull(key, main.findPreference(key));
        }

        Preference text = main.findPreference("pref_text");
        // Calls the activity's handler directly with the main fragment and the text preference, as
        // a tap on that preference would.
        activity.onPreferenceStartFragment(main, text);
        ShadowLooper.idleMainLooper();
        assertTrue(shown(activity) instanceof TextPreferencesFragment);
        assertNotNull(shown(activity).findPreference("text_size"));

        // popBackStackImmediate returns to the main screen synchronously, so shown() yields the
        // main fragment again when looking up the reminders entry.
        activity.getSupportFragmentManager().popBackStackImmediate();
        activity.onPreferenceStartFragment(shown(activity), shown(activity).findPreference("pref_reminders"));
        ShadowLooper.idleMainLooper();
        assertTrue(shown(activity) instanceof ReminderPreferencesFragment);
        assertNotNull(shown(activity).findPreference("read_reminder_enabled"));
    }

    @Test
    public void themeChangeRecreatesTheScreenInThatTheme() throws Exception {
        PreferenceActivity activity = openFromMenu();
        PreferenceFragmentCompat before = shown(activity);
        ListPreference theme = before.findPreference("app_theme");
        // Mirrors what a user's pick does: the change listener runs first and the value is stored
        // only if the listener accepts it.
        if (theme.callChangeListener("dark")) {
            theme.setValue("dark");
        }
        // Idling lets the recreation triggered by the theme change run before the fragment is
        // compared.
        ShadowLooper.idleMainLooper();

        PreferenceActivity now = controller.get();
        // A different fragment instance shows the screen was rebuilt rather than updated in place.
        assertNotSame(before, shown(now));
        // ContextThemeWrapper keeps the theme resource in a private field, so it is read by
        // reflection on the recreated activity.
        Field themeResource = ContextThemeWrapper.class.getDeclaredField("mThemeResource");
        themeResource.setAccessible(true);
        assertEquals(R.style.AppTheme_Dark, themeResource.getInt(now));

        // The read tab's Bible text takes the dark theme's colours too.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A freshly started MainActivity reads the stored theme, so its read tab shows what a
        // restart would.
        TextView text = (TextView) ((BibleReadFragment) main.getSupportFragmentManager().findFragmentByTag("page-0")).getTextView().viewBindings.text;
        assertEquals(ContextCompat.getColor(main, R.color.primary_text_default_dark), text.getCurrentTextColor());
    }

    @Test
    public void languageChangeAsksToRestart() {
        PreferenceActivity activity = openFromMenu();
        PreferenceFragmentCompat main = shown(activity);
        ListPreference language = main.findPreference("pref_lang");
        // Same pattern as the theme change: listener first, then the value.
        if (language.callChangeListener("nl")) {
            language.setValue("nl");
        }
        ShadowLooper.idleMainLooper();
        // The restart warning lives in the preference fragment's child fragment manager, not the
        // activity's.
        assertNotNull(main.getChildFragmentManager().findFragmentByTag("dialog-restart-warning"));

        // Once restarted in Dutch, the tabs and the data rows read Dutch.
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView tabs = restarted.findViewById(R.id.tabs);
        assertEquals("Lezen", tabs.getMenu().findItem(R.id.tab_read).getTitle().toString());
        // A second trip through the menu builds a new preference screen, whose titles now come
        // from the Dutch resources.
        assertEquals("Dropbox-synchronisatie", shown(openFromMenu()).findPreference("pref_sync").getTitle().toString());
    }
}
