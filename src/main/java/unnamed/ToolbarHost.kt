package unnamed

import android.content.Context

/**
 * An activity whose pages put their views into its toolbar; they inflate them with its context.
 */
interface ToolbarHost {
    val toolbarContext: Context
}
