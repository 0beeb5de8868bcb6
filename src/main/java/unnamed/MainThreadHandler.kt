/*
 * Holds a coroutine dispatcher for the main looper, or null if building it throws. createHandler
 * makes message handling asynchronous where it can: through createAsync from API 28, otherwise
 * through the reflective three-argument constructor with async set to true.
 */
package unnamed

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object MainThreadHandler {

    @Volatile
    private var choreographer: Choreographer? = null

    private val mainDispatcher: HandlerCoroutineDispatcher? = runCatching {
        HandlerCoroutineDispatcher(createHandler(Looper.getMainLooper()), null, false)
    }.getOrNull()

    /**
     * Creates an asynchronous [Handler] for [looper], or a plain one when the async constructor is missing.
     */
    @JvmStatic
    fun createHandler(looper: Looper): Handler {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val c = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            return c.invoke(null, looper) as Handler
        }
        // When that constructor is absent, a plain handler for the looper is returned instead.
        val c = try {
            Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
        } catch (ignored: NoSuchMethodException) {
            return Handler(looper)
        }
        return c.newInstance(looper, null, true)
    }
}
