/*
 * Sends analytics events and crash context through Firebase. The constructor initializes the
 * default FirebaseApp, fetches Crashlytics from it and Analytics for the context, then reads a
 * dry-run flag from resources once. Each helper that builds a Bundle sends it through logEvent,
 * which drops everything while dryRun is true. logLoadError instead sets Crashlytics custom keys
 * and records the exception whatever the flag is. Scripture selections are turned into JSON with
 * the shared Gson instance.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.util.Locale;
import java.util.Objects;

import org.syretra.app.teloz.R;

public final class AnalyticsLogger {

    public final boolean dryRun;

    public final FirebaseCrashlytics crashlytics;

    public final FirebaseAnalytics analytics;

    public AnalyticsLogger(
        Context context
    ) {
        // Initialization must come first, because getInstance fails when no default app exists.
        FirebaseApp.initializeApp(context);
        FirebaseApp firebaseInstance = FirebaseApp.getInstance();
        FirebaseCrashlytics crashlytics = firebaseInstance.get(FirebaseCrashlytics.class);
        // A missing Crashlytics component stops construction with a NullPointerException carrying
        // this message.
        Objects.requireNonNull(crashlytics, "FirebaseCrashlytics component is not present.");
        this.crashlytics = crashlytics;
        this.analytics = FirebaseAnalytics.getInstance(context);
        this.dryRun = context.getResources().getBoolean(R.bool.analytics_dry_run);
    }

    /**
     * The single gate for every Bundle-based event, so dryRun suppresses all of them in one place.
     */
    public void logEvent(String event, Bundle params) {
        if(!dryRun) {
            this.analytics.logEvent(event, params);
        }
    }

    public void logLoadError(
        String task,
        Exception e,
        final BibleLocationVerseRange location
    ) {
        crashlytics.setCustomKey("error", "text_load");
        // Lowercasing with Locale.US keeps the label the same on every device locale; for example
        // "LOAD" becomes "load" even under a Turkish locale.
        crashlytics.setCustomKey("label", task.toLowerCase(Locale.US));
        // Example: a book named JOHN from 3:16 to 3:18 gives "JOHN 3:16 - 3:18 (" followed by
        // the translation and ")".
        crashlytics.setCustomKey("scripture", location.type.name() + " " + location.start + ":" + location.end + " - " + location.endChapter + ":" + location.endVerse + " (" + location.item + ")");
        // The keys are set first so they describe this exception's report; each key keeps its
        // latest value, so later calls overwrite them.
        crashlytics.recordException(e);
    }

    public void logInteraction(String value) {
        final Bundle params = new Bundle();
        params.putString("action", value);
        logEvent(AnalyticsEvents.INTERACTION, params);
    }

    public void logMenuInteraction(String menu) {
        final Bundle params = new Bundle();
        params.putString("action", menu);
        logEvent(AnalyticsEvents.MENU, params);
    }

    public void logPreferenceChanged(String action) {
        final Bundle params = new Bundle();
        params.putString("action", action);
        logEvent(AnalyticsEvents.PREFERENCE_CHANGED, params);
    }

    public void logChooseScripture(String source, final RangeSelection location) {
        // A null selection logs nothing, rather than sending an event with no scripture.
        if (location == null) {
            return;
        }
        Bundle params = new Bundle();
        params.putString("source", source);
        params.putString("scripture", GSON.toJson(location));
        logEvent(AnalyticsEvents.CHOOSE_SCRIPTURE, params);
    }

    public void logChooseScriptureName(String source, final RangeSelection location) {
        if (location == null) {
            return;
        }
        final Bundle params = new Bundle();
        params.putString("source", source);
        // Shares the CHOOSE_SCRIPTURE event name but sends a short text instead of JSON; type JOHN
        // with start 3 gives "JOHN 3".
        params.putString("scripture", location.type.name() + " " + location.start);
        logEvent(AnalyticsEvents.CHOOSE_SCRIPTURE, params);
    }

    public void logVerseInteraction(
        String event,
        final RangeSelection location,
        boolean multiSelect
    ) {
        final Bundle params = new Bundle();
        params.putString("action", event);
        params.putString("scripture", GSON.toJson(location));
        params.putBoolean("multi_select", multiSelect);
        logEvent(AnalyticsEvents.VERSE_INTERACTION, params);
    }

    /**
     * Shared formatter for scripture locations.
     */
    public final static Gson GSON = new Gson();

    /**
     * Holds the event names as private constants, and its private constructor keeps the holder
     * from being created.
     */
    private static final class AnalyticsEvents {

        private static final String INTERACTION = "interaction";

        private static final String MENU = "menu_interaction";
        private static final String PREFERENCE_CHANGED = "preference_changed";
        private static final String VERSE_INTERACTION = "verse_interaction";
        private static final String CHOOSE_SCRIPTURE = "choose_scripture";

        private AnalyticsEvents() {

        }
    }
}
