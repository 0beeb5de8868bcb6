/*
 * Posts a daily reminder notification as a coroutine background job. doWork loads today's verse
 * location, reads it in the preferred translation through fetchVerse, and shows the verse as an
 * expandable notification when the result is complete. Otherwise it posts a generic reminder. The
 * injected lateinit fields must be set before doWork reads them. Both notifications open
 * MainActivity with the same intent.
 */
package org.syretra.teloz.reminder

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.Spannable
import android.text.style.StyleSpan
import androidx.core.app.NotificationCompat
import androidx.core.text.buildSpannedString
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import javax.inject.Inject
import org.syretra.app.teloz.R
import org.syretra.library.usfm.parser.ParaTextParserBase.TranslationNotFoundException
import org.syretra.library.utilities.worker.DaggerCoroutineWorker
import org.syretra.teloz.MainActivity
import unnamed.AppProvider
import unnamed.Abbreviation
import unnamed.BatchQueue
import unnamed.BibleLocationFormatter
import unnamed.DailyVerseRepository
import unnamed.NotificationPoster
import unnamed.ParaTextParser
import unnamed.PreferenceRepository
import unnamed.SearchResult
import unnamed.TranslationSource
import unnamed.BibleLocationVerseRange
import unnamed.formatReferences

class ReminderNotificationWorker(
    applicationContext: Context,
    params: WorkerParameters
) : DaggerCoroutineWorker(applicationContext, params) {

    @Inject
    lateinit var scriptureRepository: TranslationSource

    @Inject
    lateinit var dagelijksWoordRepository: DailyVerseRepository

    @Inject
    lateinit var preferenceRepository: PreferenceRepository

    @Inject
    lateinit var defaultTranslation: Abbreviation

    @Inject
    lateinit var activityNavigationProvider: AppProvider

    override suspend fun doWork(): Result {

        val context = applicationContext

        // This is null when no daily verse is stored, and also when neither translation has the
        // verse, because fetchVerse rethrows the default translation's
        // TranslationNotFoundException.
        val dailyVerse = dagelijksWoordRepository.loadDailyVerse()?.let { todayVerse ->
            val translation = preferenceRepository.getTranslation() ?: defaultTranslation
            try {
                fetchVerse(todayVerse.location.withItem(translation))
            } catch (e: TranslationNotFoundException) {
                null
            }
        }

        // A missing verse and an incomplete verse both fall back to the generic text, so every run
        // that reaches here still posts a notification.
        if (dailyVerse == null || dailyVerse.isIncomplete) {
            val notification = NotificationCompat.Builder(context).apply {
                setContentText(context.getString(R.string.reminder_notification_message))
                setContentTitle(context.getString(R.string.reminder_notification_title))
                setSmallIcon(R.drawable.ic_stat_reminder)
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across runs and
                // overwrites its extras; FLAG_IMMUTABLE stops receivers from altering the intent.
                setContentIntent(
                    PendingIntent.getActivity(
                        context,
                        0,
                        Intent("open.bible.action.READ").apply {
                            // The explicit component pins the launch to MainActivity, and
                            // FLAG_ACTIVITY_NEW_TASK starts it from a non-activity context.
                            component = ComponentName(activityNavigationProvider.context, MainActivity::class.java)
                            putExtra("open.bible.extra.READ_TIPS", true)
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        },
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                )
            }.build()
            NotificationPoster(context).post(notification)
        } else {
            val notification = NotificationCompat.Builder(context).apply {
                val label = buildSpannedString {
                    // The span is set right after the only append, so the whole collapsed content
                    // line is bold.
                    append(context.getString(R.string.reminder_notification_daily_verse_title, BibleLocationFormatter(context).format(dailyVerse.config!!, false)))
                    setSpan(StyleSpan(Typeface.BOLD), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

                // Only the SearchResult entries of the parsed batch are rendered, and other
                // pending items are dropped.
                val highlights = dailyVerse.pending.filterIsInstance<SearchResult>()
                val annotatedVerse = formatReferences(
                    context,
                    highlights,
                    isHighlightAllowed = false,
                    includeVerseNumbers = true,
                    includeBibleReference = true
                )

                // setSpan runs before the newline and verse are appended, so only the reference is
                // bold: for a 10-character reference the span covers 0 to 10 and the verse stays
                // plain.
                val text = buildSpannedString {
                    append(BibleLocationFormatter(context).format(dailyVerse.config!!, true))
                    setSpan(StyleSpan(Typeface.BOLD), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    append("\n")
                    append(annotatedVerse)
                }

                setContentText(label)
                setContentTitle(context.getString(R.string.reminder_notification_title))
                setSmallIcon(R.drawable.ic_stat_reminder)
                setStyle(NotificationCompat.BigTextStyle().bigText(text))
                setContentIntent(
                    PendingIntent.getActivity(
                        context,
                        0,
                        Intent("open.bible.action.READ").apply {
                            component = ComponentName(activityNavigationProvider.context, MainActivity::class.java)
                            putExtra("open.bible.extra.READ_TIPS", true)
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        },
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                )
            }.build()
            NotificationPoster(context).post(notification)
        }

        // Success is returned on every path that completes; other exceptions propagate out of
        // doWork.
        return Result.success()
    }

    /**
     * Scans with a fresh parser and then parses the range. If the translation is missing, it
     * repeats these steps once with the default, and a second miss propagates to the caller.
     */
    suspend fun fetchVerse(reference: BibleLocationVerseRange): BatchQueue {
        return try {
            val parser = ParaTextParser(scriptureRepository.fileResolver, reference.item)
            scriptureRepository.scan(parser, reference)
            parser.parseVerseRange(reference, 1)
        } catch (e: TranslationNotFoundException) {
            // The requested translation is not available, fall back to the default one.
            val defaultReference = reference.withItem(defaultTranslation)
            val parser = ParaTextParser(scriptureRepository.fileResolver, defaultReference.item)
            scriptureRepository.scan(parser, defaultReference)
            parser.parseVerseRange(defaultReference, 1)
        }
    }
}
