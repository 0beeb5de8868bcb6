/*
 * Exercises the daily-verse home-screen widget end to end against a local stub feed. Setup points
 * the app's feed address at the stub and places one imported translation in the app's files
 * directory. The test creates a widget, picks that translation in the configuration dialog and
 * checks the stored JSON and the activity result. It then finds the update broadcast the
 * configuration sent and delivers it again from the application context. Last, it waits until the
 * widget's text view shows the verse.
 */
package org.syretra.teloz.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.syretra.teloz.AppUi;
import org.syretra.app.teloz.R;
import org.syretra.teloz.AppTestRunner;
import org.syretra.teloz.appwidget.dailyscripture.DailyScriptureAppWidgetProvider;
import org.syretra.teloz.appwidget.dailyscripture.DailyScriptureWidgetConfigurationActivity;
import org.syretra.teloz.stubs.DailyVerseServer;

import unnamed.BibleTranslationMetadata;

/**
 * The daily-verse widget: its configuration stores the chosen translation for the widget, and the
 * update shows the day's verse from the feed in that translation.
 */
@RunWith(AppTestRunner.class)
public class DailyScriptureWidgetTest {

    /**
     * The application context is used for preferences, files and the widget manager, so setup and
     * the test all act on the same state.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private DailyVerseServer server;

    @Before
    public void setUp() throws Exception {
        // The stub feed is given a single reference, which is why the expected widget text below
        // is the opening of Genesis 1:1.
        server = new DailyVerseServer(List.of("Genesis 1:1")).start(0);
        // commit() writes synchronously, so the stub's address is stored before any widget or
        // configuration code reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("daily_verse_base_url", server.url()).commit();
        // KJV as an imported translation (the list of bundled ones is empty under Robolectric).
        File kjv = new File(context.getFilesDir(), "translations/KJV");
        kjv.mkdirs();
        // Files.copy without a replace option throws if a target already exists, so this relies on
        // each test starting with an empty files directory.
        for (String name : new String[]{"metadata.json", "book_1", "book_44"}) {
            try (InputStream in = context.getAssets().open("usfm/kjv/" + name)) {
                Files.copy(in, new File(kjv, name).toPath());
            }
        }
    }

    @After
    public void tearDown() {
        // Stops the stub so the next test's setUp can start a new one.
        server.stop();
    }

    @Test
    public void configuredWidgetShowsTheDaysVerseInItsTranslation() throws Exception {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        // The shadow manager registers a widget id bound to the provider class and layout;
        // getViewFor later returns the view rendered for this id.
        int widgetId = widgets.createWidget(DailyScriptureAppWidgetProvider.class, R.layout.widget_daily_scripture);

        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        ActivityController<DailyScriptureWidgetConfigurationActivity> controller =
                Robolectric.buildActivity(DailyScriptureWidgetConfigurationActivity.class, configure).setup();
        DailyScriptureWidgetConfigurationActivity.ConfigurationDialog dialog = (DailyScriptureWidgetConfigurationActivity.ConfigurationDialog)
                controller.get().getSupportFragmentManager().findFragmentByTag("configuration-dialog");
        // The translation list fills after the dialog is shown, so the test waits for at least one
        // row before searching it.
        AppUi.waitUntil(() -> dialog.list.getCount() > 0);
        // kjv stays -1 if no row has the abbreviation KJV, and a later match overwrites an earlier
        // one.
        int kjv = -1;
        for (int i = 0; i < dialog.list.getCount(); i++) {
            if (((BibleTranslationMetadata) dialog.list.getItemAtPosition(i)).abbreviation.name.equals("KJV")) {
                kjv = i;
            }
        }
        dialog.list.setItemChecked(kjv, true);
        // Calls the dialog's click handler directly with the positive button, which stands in for
        // tapping OK.
        dialog.onClick(dialog.getDialog(), DialogInterface.BUTTON_POSITIVE);

        // The choice is kept as a JSON object under the key "widget-" plus the widget id in a
        // private preferences file, for example "widget-1" for id 1.
        JSONObject stored = new JSONObject(context.getSharedPreferences("widget-configuration", Context.MODE_PRIVATE)
                .getString("widget-" + widgetId, null));
        assertEquals("KJV", stored.getString("translation"));
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());

        // The configuration asks the provider to update this widget.
        Intent update = null;
        // Keeps the last update broadcast, since each later match overwrites update.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(sent.getAction())) {
                update = sent;
            }
        }
        // The broadcast must be explicit to the provider, and its id array must start with the
        // configured widget.
        assertEquals(new ComponentName(context, DailyScriptureAppWidgetProvider.class), update.getComponent());
        assertEquals(widgetId, update.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)[0]);
        // Robolectric keeps widgets per AppWidgetManager and each context has its own, while
        // Android has one: the update is delivered again from the context that holds the widget.
        context.sendBroadcast(update);
        // Polls until the rendered widget's text view contains the verse's opening words from the
        // stub feed.
        AppUi.waitUntil(() -> {
            TextView text = widgets.getViewFor(widgetId).findViewById(R.id.text);
            return text.getText().toString().contains("In the beginning God created");
        });
    }
}
