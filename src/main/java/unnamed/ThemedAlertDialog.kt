package unnamed

import android.content.Context
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AppCompatDialog

/**
 * A dialog in the given theme whose content brings its own toolbar.
 */
class ThemedAlertDialog(context: Context, theme: Int) : AppCompatDialog(context, theme) {

    fun setupWindow() {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
