/*
 * Taps About and Glossary in the main screen's options menu and checks that each intent targets
 * the right activity. Each test then starts that activity from the intent and reads what it shows.
 * openFromMenu sends the item straight to onOptionsItemSelected and returns the next intent
 * started. The glossary test polls because its list fills only after work off the main thread.
 */
package org.syretra.teloz.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.syretra.app.teloz.R;
import org.syretra.teloz.AppTestRunner;
import org.syretra.teloz.MainActivity;
import org.syretra.teloz.glossary.GlossaryActivity;

/**
 * About and the glossary, each opened from its menu item of the main screen.
 */
@RunWith(AppTestRunner.class)
public class AboutAndGlossaryTest {

    /**
     * A fresh MainActivity is built per call. getNextStartedActivity takes the intent off the
     * shadow's queue and returns null if the item started nothing, and then the caller's
     * getComponent throws.
     */
    private static Intent openFromMenu(int item) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onOptionsItemSelected(new RoboMenuItem(item));
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void aboutShowsNameVersionAndCopyright() throws Exception {
        Intent intent = openFromMenu(R.id.menu_item_about);
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();

        String text = ((TextView) about.findViewById(R.id.text)).getText().toString();
        // Read from the package manager so the expected version text follows the build.
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        assertTrue(text, text.startsWith(about.getString(R.string.app_name)));
        assertTrue(text, text.contains(about.getString(R.string.about_version, version)));
        assertTrue(text, text.contains(about.getString(R.string.about_translation_copyright)));
    }

    @Test
    public void glossaryListsTheEntriesAndShowsTheTappedOne() throws Exception {
        Intent intent = openFromMenu(R.id.menu_item_glossary);
        assertEquals(GlossaryActivity.class.getName(), intent.getComponent().getClassName());
        GlossaryActivity glossary = Robolectric.buildActivity(GlossaryActivity.class, intent).setup().get();
        ListView list = glossary.findViewById(R.id.list);
        // Polls up to 50 times, idling the main looper and sleeping 100 ms each round (about 5 s),
        // until the list has rows. If it never fills, the count assertion below fails.
        for (int i = 0; i < 50 && list.getCount() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        // Expects exactly four entries, with the first, Ark, shown before any tap: its text begins
        // with the term, and the definition follows a newline.
        assertEquals(4, list.getCount());
        TextView text = glossary.findViewById(R.id.text);
        assertTrue(text.getText().toString(), text.getText().toString().startsWith("Ark") && text.getText().toString().contains("\nA large wooden boat"));

        // Position 2 is the third row, expected to be Firmament; the text is checked right after,
        // without idling the looper.
        shadowOf(list).performItemClick(2);
        assertTrue(text.getText().toString(), text.getText().toString().startsWith("Firmament"));
        // The entry shown is remembered for the next time.
        GlossaryActivity again = Robolectric.buildActivity(GlossaryActivity.class, intent).setup().get();
        // The second activity reuses the same intent and waits the same way. Starting on Firmament
        // rather than Ark is what shows the last tapped entry was kept.
        for (int i = 0; i < 50 && ((ListView) again.findViewById(R.id.list)).getCount() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        assertTrue(((TextView) again.findViewById(R.id.text)).getText().toString().startsWith("Firmament"));
    }
}
