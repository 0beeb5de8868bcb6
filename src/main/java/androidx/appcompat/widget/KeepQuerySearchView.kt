package androidx.appcompat.widget

import android.content.Context
import android.util.AttributeSet

/**
 * A SearchView that keeps its query when it collapses and shows it again when it expands, where
 * SearchView clears it.
 */
class KeepQuerySearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SearchView(context, attrs) {

    private var keptQuery: CharSequence? = null

    /**
     * The query shown on the next expand.
     */
    fun setInitialQuery(query: CharSequence?) {
        keptQuery = query
    }

    override fun onActionViewExpanded() {
        super.onActionViewExpanded()
        setQuery(keptQuery, false)
    }

    override fun onActionViewCollapsed() {
        keptQuery = query
        super.onActionViewCollapsed()
    }
}
