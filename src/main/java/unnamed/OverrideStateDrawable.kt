package unnamed

import android.graphics.drawable.Drawable
import androidx.appcompat.graphics.drawable.DrawableWrapper
import android.util.StateSet

/**
 * Draws the wrapped drawable in overrideState, when set, whatever state its view gives it: the
 * picker's close/back icon shows "checked" (back) on the chapter stage.
 */
class OverrideStateDrawable(drawable: Drawable) : DrawableWrapper(drawable) {

    var overrideState: IntArray? = null
    val defaultState: IntArray = StateSet.WILD_CARD

    override fun isStateful(): Boolean = true

    override fun setState(stateSet: IntArray): Boolean {
        val changed = super.setState(stateSet)
        return wrappedDrawable.setState(overrideState ?: stateSet) || changed
    }
}
