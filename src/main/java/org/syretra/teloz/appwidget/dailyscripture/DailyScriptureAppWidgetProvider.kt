/*
 * Fills the home-screen widgets with the daily text off the main thread. onUpdate injects the
 * updater and takes a goAsync result so the broadcast stays alive. Then, on an IO coroutine, it
 * builds RemoteViews for each configuration the updater loads and pushes them to AppWidgetManager.
 * remoteViews picks a light or dark layout from a JSON entry in the widget-configuration
 * preferences, shows the loaded text or a fallback message, and makes a tap open MainActivity.
 */
package org.syretra.teloz.appwidget.dailyscripture

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.syretra.app.teloz.R
import org.syretra.teloz.MainActivity
import unnamed.DailyTextWidgetUpdater
import unnamed.DataEvent
import unnamed.DependencyInjector
import unnamed.WidgetUpdate

/**
 * The daily-scripture widget: on each update every widget shows the day's verse in the
 * translation and theme its configuration holds, or a message when it cannot.
 */
class DailyScriptureAppWidgetProvider : AppWidgetProvider() {

    /**
     * Set by DependencyInjector.inject in onUpdate; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var updater: DailyTextWidgetUpdater

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        DependencyInjector.inject(context, this)
        // goAsync keeps the receiver alive past onUpdate's return until finish is called.
        val result = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // The widgets updated are those the updater returns, not the appWidgetIds passed
                // in.
                for (update in updater.loadConfigurations()) {
                    appWidgetManager.updateAppWidget(update.appWidgetId, remoteViews(context, update))
                }
            } finally {
                // finish runs in finally so the pending broadcast is released even when loading or
                // updating throws.
                result.finish()
            }
        }
    }

    private fun remoteViews(context: Context, update: WidgetUpdate): RemoteViews {
        val stored = context.getSharedPreferences("widget-configuration", Context.MODE_PRIVATE)
            .getString("widget-${update.appWidgetId}", null)
        // A missing entry or one without darkTheme gives the light layout; stored text that is not
        // valid JSON throws JSONException.
        val dark = stored != null && JSONObject(stored).optBoolean("darkTheme")
        val views = RemoteViews(context.packageName, if (dark) R.layout.widget_daily_scripture_dark else R.layout.widget_daily_scripture)
        val state = update.state
        // Only a DataEvent state supplies text; every other state shows the unavailable message.
        if (state is DataEvent) {
            views.setTextViewText(R.id.text, state.data.results)
        } else {
            views.setTextViewText(R.id.text, context.getString(R.string.widget_daily_scripture_unavailable))
        }
        val open = Intent(context, MainActivity::class.java)
        // Request code 0 with FLAG_UPDATE_CURRENT means every widget shares one PendingIntent to
        // MainActivity; FLAG_IMMUTABLE keeps the intent from being changed by the launcher.
        views.setOnClickPendingIntent(
            R.id.text,
            PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        )
        return views
    }
}
