package unnamed

import android.database.Cursor
import android.util.Log
import java.io.File
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

/**
 * Single-argument callback whose behaviour is selected by [caseIndex].
 */
@Suppress("UNCHECKED_CAST")
/**
 * The library branches R8 had merged into MultiCaseTask (Job completion handlers, a loading-state
 * observer of unknown origin). The app's part (glossary markers, legacy rows, zip entries) stays in
 * MultiCaseTask; this part is left out of the build: it needs those libraries' internals.
 */
class MultiCaseTaskLibrary(
    val primary: Any?,
    val secondary: Any?,
    val caseIndex: Int,
) : vr0(1), oh0 {

    fun handleCompletion(e: Throwable?) {
        when (caseIndex) {
            // The completion cause is not used in any case.
            0 -> (primary as HandlerHolder).handler.removeCallbacks(secondary as Runnable)
            1 -> (primary as Listener).deliver((secondary as ListenerHolder).value)
            else -> (primary as Listener).deliver(secondary)
        }
    }

    override fun o(value: Any?): Any? {
        when (caseIndex) {
            0 -> {
                handleCompletion(value as Throwable?)
                return x32.a
            }
            1 -> {
                handleCompletion(value as Throwable?)
                return x32.a
            }
            2 -> {
                handleCompletion(value as Throwable?)
                return x32.a
            }
            4 -> {
                val event = value as LoadState
                // Events other than these two are ignored and leave the loading flag as it is.
                if (event is LoadingEvent) {
                    (primary as Callback).setLoading(true)
                } else if (event is DataEvent) {
                    (secondary as ProfileFragment).listAdapter.submitItems(event.data as Collection<*>)
                    (primary as Callback).setLoading(false)
                }
                return x32.a
            }
            else -> {
                // The app's cases (glossary markers, legacy rows, zip entries): MultiCaseTask.
                return x32.a
            }
        }
    }
}
