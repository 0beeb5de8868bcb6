package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;
import java.util.Objects;

import org.syretra.app.teloz.R;

public final class AnalyticsLogger {

    public final boolean dryRun;

    public final jc0 crashlytics;

    public final FirebaseAnalytics analytics;

    public AnalyticsLogger(
        Context context
    ) {
        ic0.e(context);
        ic0 firebaseInstance = ic0.b();
        firebaseInstance.a();
        jc0 crashlytics = (jc0) firebaseInstance.d.a(jc0.class);
        // Construction fails with this message when the Crashlytics component is absent.
        Objects.requireNonNull(crashlytics, "FirebaseCrashlytics component is not present.");
        this.crashlytics = crashlytics;
        this.analytics = FirebaseAnalytics.getInstance(context);
        // When the analytics_dry_run resource is true, logEvent sends nothing.
        this.dryRun = context.getResources().getBoolean(R.bool.analytics_dry_run);
    }

    /**
     * Every log helper below goes through here, so dry run silences all of them; logLoadError
     * alone does not pass through here.
     */
    public void logEvent(String event, Bundle params) {
        if(!dryRun) {
            fk2 measurement = this.analytics.a;
            measurement.b(new nj2(measurement, null, event, params, false));
        }
    }

    public void logLoadError(
        String task,
        Exception e,
        final BibleLocationVerseRange location
    ) {
        crashlytics.a("error", "text_load");
        // Locale.US keeps lowercasing the same on every device locale, e.g. no Turkish dotless i.
        crashlytics.a("label", task.toLowerCase(Locale.US));
        // Example: a book named JOHN from 3:16 to 3:18 gives "JOHN 3:16 - 3:18 (" followed by
        // range.item and ")".
        crashlytics.a("scripture", location.book.name() + " " + location.chapter + ":" + location.verse + " - " + location.endChapter + ":" + location.endVerse + " (" + location.range.item + ")");
        ErrorReporter reporter = this.crashlytics.a.f;
        Thread thread = Thread.currentThread();
        // Time and thread are captured on the calling thread, before the report is queued on the
        // worker.
        long currentTimeMillis = System.currentTimeMillis();
        CallContext worker = reporter.worker;
        ReportTask reportTask = new ReportTask(reporter, currentTimeMillis, e, thread);
        worker.submit(new QueuedTask(worker, reportTask, 2));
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
        // A null location logs nothing.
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
        // Same event as logChooseScripture, but scripture holds the type name and start rather
        // than JSON.
        params.putString("scripture", location.type.name() + " " + location.start);
        logEvent(AnalyticsEvents.CHOOSE_SCRIPTURE, params);
    }

    public void logVerseInteraction(
        String event,
        final RangeSelection location,
        boolean multiSelect
    ) {
        // Unlike the choose methods, location is not checked for null here.
        final Bundle params = new Bundle();
        params.putString("action", event);
        params.putString("scripture", GSON.toJson(location));
        params.putBoolean("multi_select", multiSelect);
        logEvent(AnalyticsEvents.VERSE_INTERACTION, params);
    }

    /**
     * Shared formatter for scripture locations.
     */
    public final static EmptyState GSON = new EmptyState();

    /**
     * Event names as sent to analytics; renaming one changes the reported event.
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
