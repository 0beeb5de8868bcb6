/*
 * Holds one untyped delegate that the chosen constructor sets, and each method casts it to the
 * type it needs: a File for the cached settings, a QueueNode chain for dequeue, a yw for the crash
 * handler, a j4 for the bundle callback, an a31 for the menu callback and a Type for b(). A method
 * therefore works only on an instance built with the matching delegate; any other type throws
 * ClassCastException, which readCachedSettings alone catches. parseSettings reads its JSON layout
 * from settings_version. The menu callback switches the main screen's page, ends the running
 * action mode and hides the keyboard.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.inputmethod.InputMethodManager
import java.io.File
import java.io.FileInputStream
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.LinkedHashSet
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.syretra.app.teloz.R
import org.syretra.teloz.MainActivity

/**
 * The library branches that were merged into CrashlyticsSettingsHelper (Crashlytics' settings
 * parser and cache, its uncaught-exception handler, a measurement consent callback, an event queue,
 * Material's NavigationBarView menu callback with MainActivity's tab switch inlined). The app's
 * part (the note JSON codec) stays in CrashlyticsSettingsHelper and the tab switch in
 * MainActivity.onNavigationItemSelected; this part is left out of the build: it needs Crashlytics,
 * measurement and Material internals.
 */
class CrashlyticsSettingsHelperLibrary() : ez0, m4, wm<Any?, Any?> {

    /**
     * Null is allowed and means an empty queue for dequeue, while the other casts fail on it or
     * treat it as absent.
     */
    @JvmField
    var delegate: Any? = null

    constructor(@Suppress("UNUSED_PARAMETER") ignored: cz) : this()

    constructor(delegate: Any?) : this() {
        this.delegate = delegate
    }

    /**
     * The value fileStore.a returns for the settings file name becomes the delegate, and
     * readCachedSettings casts it to File.
     */
    constructor(fileStore: tb0) : this() {
        delegate = fileStore.a("com.crashlytics.settings.json")
    }

    // Selects the backing container by kind.
    constructor(kind: Int) : this() {
        // Kind 10 gives a set that keeps insertion order and kind 11 an ImportExportCompanion; any
        // other kind, 0 for example, gives an ArrayList.
        delegate = when (kind) {
            10 -> LinkedHashSet<Any?>()
            11 -> ImportExportCompanion()
            else -> ArrayList<Any?>()
        }
    }

    // Takes the head node and relinks the nodes reachable from it through QueueNode.next.
    fun dequeue(): QueueNode? {
        // An empty queue returns null and leaves the delegate as it was.
        val head = delegate as QueueNode? ?: return null

        // Walks from head.child along next, pointing each node's link at the node visited before
        // it, so the chain is relinked backwards and the last node visited becomes the new
        // delegate. For example, head.link = L, head.child = A, A.next = B and B.next = null give
        // A.link = L, B.link = A and delegate = B; with no child the delegate becomes L.
        var previous = head.link
        // Cleared so the returned head no longer points into the chain left behind.
        head.link = null
        var current = head.child
        while (current != null) {
            current.link = previous
            previous = current
            current = current.next
        }
        delegate = previous
        return head
    }

    override fun d(call: tm<Any?>): Any? {
        val completable = qr(call)
        // The pr holds this object and the completable and is handed to the call through H, so the
        // completable returned is the one that pr receives.
        val p = pr(this, completable, 1)
        (call as r61).H(p)

        return completable
    }

    override fun e(bundle: Bundle) {
        val prawn = delegate as j4
        // Nothing is sent unless tg2.a("clx") holds. Then the bundle goes on only when tg2.b lacks
        // "_ae" and the bundle has none of the keys in tg2.d; one such key, for example, drops the
        // event.
        if (tg2.a("clx")) {
            var allowed = false
            if (!tg2.b.contains("_ae")) {
                allowed = true
                for (key in tg2.d) {
                    if (bundle.containsKey(key as String)) {
                        allowed = false
                        break
                    }
                }
            }

            if (allowed) {
                // The "_r" flag is put into the bundle itself, so the caller's bundle is changed
                // too.
                bundle.putLong("_r", 1L)
                val measurement = prawn.a.u as fk2
                measurement.b(nj2(measurement, "clx", "_ae", bundle, true))
            }
        }
    }

    fun handleUncaughtException(crashlyticsService: ic2, uncaughtThread: Thread, uncaughtException: Throwable) {
        val controller = this.delegate as yw
        // Locking on the controller makes uncaught exceptions from several threads pass through
        // one at a time.
        synchronized(controller) {
            uncaughtException.toString()
            uncaughtThread.name
            val currentTime = System.currentTimeMillis()
            val ay = controller.e.B(
                uw(
                    controller, currentTime,
                    uncaughtException,
                    uncaughtThread,
                    crashlyticsService
                )
            )
            // Any exception from t52.a is logged and swallowed, so the handler returns normally.
            try {
                t52.a(ay)
            } catch (exception: Exception) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", exception)
            }
        }
    }

    /**
     * Parse the JSON format into settings
     *
     * @param[json] the JSON to be parsed
     * @return the parsed settings
     * @throws[JSONException] if the settings could not be created from the provided JSON.
     */
    fun parseSettings(json: JSONObject): tp1 {
        // A settings_version of exactly 3 selects branch 7 and any other version selects the else
        // branch; a missing settings_version makes getInt throw JSONException.
        val settingsJsonParser = hx1(if (json.getInt("settings_version") != 3) 7 else 8)
        val clock = delegate as hx1
        return when (settingsJsonParser.t) {
            7 -> run {
                json.optInt("settings_version", 0)
                // When cache_duration is absent it defaults to 3600.
                val variant = json.optInt("cache_duration", 3600)
                // getJSONObject and getString throw JSONException when "app" or any of its four
                // URL or status keys is missing, while update_required falls back to false.
                val appSettingsJson = json.getJSONObject("app")
                val status = appSettingsJson.getString("status")
                val url = appSettingsJson.getString("url")
                val reportsUrl = appSettingsJson.getString("reports_url")
                val ndkReportsUrl = appSettingsJson.getString("ndk_reports_url")

                val required = appSettingsJson.optBoolean("update_required", false)
                val updatesData = l8(
                    status,
                    url,
                    reportsUrl,
                    ndkReportsUrl,
                    required
                )

                val sessionJson = json.getJSONObject("session")
                // Defaults to 8 custom exception events when the key is absent.
                val maxCustomExceptionEvents = sessionJson.optInt("max_custom_exception_events", 8)
                val sessionData = i31(maxCustomExceptionEvents)

                val featuresJson = json.getJSONObject("features")
                // Report collection is on and ANR collection is off unless features says
                // otherwise.
                val postReportsEnabled =
                    featuresJson.optBoolean("collect_reports", true)
                val collectAnrs = featuresJson.optBoolean("collect_anrs", false)
                val featuresData = fb0(
                    postReportsEnabled,
                    collectAnrs
                )

                val expiresAtMillis = hx1.h(clock, variant, json)
                tp1(
                    expiresAtMillis,
                    updatesData,
                    sessionData,
                    featuresData
                )
            }

            else -> run {
                json.optInt("settings_version", 0)
                val variant = json.optInt("cache_duration", 3600)
                val appJson = json.getJSONObject("fabric")
                val settings = json.getJSONObject("app")
                // True only when the app status is exactly "new".
                val status = "new" == settings.getString("status")
                val convertedAppId = appJson.getString("bundle_id")
                appJson.getString("org_id")

                if (!status) {
                    String.format(
                        Locale.US,
                        "https://update.crashlytics.com/spi/v1/platforms/android/apps/%s", convertedAppId
                    )
                }
                String.format(
                    Locale.US,
                    "https://reports.crashlytics.com/spi/v1/platforms/android/apps/%s/reports",
                    convertedAppId
                )
                String.format(
                    Locale.US,
                    "https://reports.crashlytics.com/sdk-api/v1/platforms/android/apps/%s/minidumps",
                    convertedAppId
                )
                settings.optBoolean("update_required", false)
                settings.optInt("report_upload_variant", 0)
                settings.optInt("native_report_upload_variant", 0)
                // This branch builds l8 with no arguments and a fixed i31(8), whatever values it
                // read above.
                val updatesData = l8()

                val sessionData = i31(8)

                val featuresJson = json.getJSONObject("features")
                val postReportsEnabled =
                    featuresJson.optBoolean("collect_reports", true)
                val collectAnrs = featuresJson.optBoolean("collect_anrs", false)
                val featuresData = fb0(postReportsEnabled, collectAnrs)

                val cacheDuration = variant.toLong()
                // An explicit expires_at wins. Otherwise cache_duration is taken as seconds, so
                // 3600 gives 3,600,000 ms after now.
                val expiresAtMillis = if (json.has("expires_at")) {
                    json.optLong("expires_at")
                } else {
                    cacheDuration * 1000 + System.currentTimeMillis()
                }
                tp1(expiresAtMillis, updatesData, sessionData, featuresData)
            }
        }
    }

    /**
     * Reads the JSON object that was cached on the last fetch.
     * Returns `null` if the file does not exist or there is a problem reading it.
     * @return The JSON object that represents the settings of the last fetch
     */
    fun readCachedSettings(): JSONObject? {
        var fis: FileInputStream? = null
        try {
            // A delegate that is not a File throws here, and that is caught below and turned into
            // null like any read or JSON error.
            val file = delegate as File
            if (!file.exists()) {
                return null
            }

            fis = FileInputStream(file)
            return JSONObject(jr.Z(fis))
        } catch (ioe: Exception) {
            Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", ioe)
            return null
        } finally {
            // Runs on every path, including the early null return, where fis is still null.
            jr.e(fis, "Error while closing settings cache file.")
        }
    }

    override fun k(menuDrawer: gz0, index: MenuItem): Boolean {
        val panelActionView = delegate as a31
        // Tapping the tab that is already selected while z is set runs z.a() and reports the event
        // as handled, without switching pages.
        if (panelActionView.z != null && index.itemId == panelActionView.selectedItemId) {
            panelActionView.z.a()
            return true
        }
        val listener = panelActionView.y
        if (listener != null) {
            val mainActivity = listener as MainActivity
            // The four tab ids map to pages 0 to 3, and any other id switches nothing.
            when (index.itemId) {
                R.id.tab_read -> mainActivity.fragmentAdapter.e(0, null)

                R.id.tab_search -> mainActivity.fragmentAdapter.e(1, null)

                R.id.tab_notes -> mainActivity.fragmentAdapter.e(2, null)

                R.id.tab_bookmarks -> mainActivity.fragmentAdapter.e(3, null)
            }

            // The action mode is ended, then its reference is cleared so a later tab switch does
            // not end it twice.
            mainActivity.actionModeRef.get()?.also { goToCommand ->
                goToCommand.a()
                mainActivity.actionModeRef.clear()
            }
            // Hides the keyboard from the whole window, whichever view holds focus.
            val inputMethodManager = mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(mainActivity.window.decorView.windowToken, 0)
        }
        return false
    }

    override fun b(): Type = delegate as Type

    override fun j(menuDrawer: gz0) {}
}
