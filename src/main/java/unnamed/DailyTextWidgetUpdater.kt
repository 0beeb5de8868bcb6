/*
 * Builds one update per daily scripture widget. loadConfigurations first replaces widgetIds with
 * the widget ids found for the provider. It then reads each widget's JSON configuration from
 * shared preferences. For each widget whose configuration gives a translation, it calls
 * loadDailyText, which finds the daily verse location, parses that verse in the translation and
 * formats it. A failed load becomes an ErrorEvent, and a missing or unreadable configuration
 * becomes a WidgetConfigurationInvalid error.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.os.SystemClock
import java.io.IOException
import org.json.JSONException
import org.json.JSONObject
import org.syretra.library.usfm.parser.file.BibleFileResolver
import org.syretra.jongbloed.library.widget.dailyscripture.service.DailyScriptureServiceDelegate.WidgetConfigurationInvalid
import org.syretra.library.usfm.parser.ParaTextParserBase.ParaTextException
import org.syretra.teloz.appwidget.dailyscripture.DailyScriptureAppWidgetProvider

class DailyTextWidgetUpdater(
    private val context: Context,

    private val repository: TranslationRepository,
    private val contentSource: BibleFileResolver,
    private val dailyTextSource: DailyVerseRepository,
) {
    private val appWidgetManager = AppWidgetManager.getInstance(context)
    private var widgetIds: IntArray = intArrayOf()

    suspend fun loadDailyText(context: Context, translation: Abbreviation): DailyTextContent {
        // A missing daily verse becomes an IOException, and loadConfigurations turns it into that
        // widget's ErrorEvent.
        val dailyTextLocation = dailyTextSource.loadDailyVerse() ?: throw IOException("Unable to load daily text")
        val dailyText = DailyTextContent(dailyTextLocation.location.withItem(translation))

        // Thread time leaves out time spent blocked. If the work measures 150 ms, the sleep adds
        // 250 ms of wall time.
        val start = SystemClock.currentThreadTimeMillis()
        dailyText.results = formatReferences(context, ParaTextParser(contentSource, dailyText.search.item).parseVerseRange(dailyText.search, 1).pending.filterIsInstance<SearchResult>(), false, false, true)
        // Pads the work to at least 400 ms of thread time.
        val time = SystemClock.currentThreadTimeMillis() - start
        if (time < 400) {
            SystemClock.sleep(400 - time)
        }
        return dailyText
    }

    suspend fun loadConfigurations(
    ): List<WidgetUpdate> {
        widgetIds = appWidgetManager.getAppWidgetIds(ComponentName(context, DailyScriptureAppWidgetProvider::class.java))
        return widgetIds.map { appWidgetId ->
            val preferences = context.getSharedPreferences("widget-configuration", 0)
            val stored = preferences.getString("widget-$appWidgetId", null)
            val json = if (stored == null) null else JSONObject(stored)
            val configuration = if (json != null) {
                try {
                    // A JSONException or ParaTextException while reading the stored fields leaves
                    // the configuration null, so the widget is reported as invalid.
                    WidgetConfiguration(Abbreviation.fromName(json.getString("translation")), json.getBoolean("darkTheme"))
                } catch (e: JSONException) {
                    null
                } catch (e: ParaTextException) {
                    null
                }
            } else {
                null
            }
            val translation = configuration?.translation
            if (translation != null) {
                // Catching every exception keeps one widget's failure from stopping updates for
                // the widgets after it.
                try {
                    WidgetUpdate(appWidgetId, DataEvent(loadDailyText(context, translation)))
                } catch (e: Exception) {
                    WidgetUpdate(appWidgetId, ErrorEvent(e))
                }
            } else {
                WidgetUpdate(appWidgetId, ErrorEvent(WidgetConfigurationInvalid()))
            }
        }
    }
}
