/*
 * Sets margins on the listened view from the system bar insets, and when the reader enters or
 * leaves fullscreen, it switches the toolbar scroll flags and tab visibility and posts a
 * BottomNavRunnable. It also passes the "location" parcelable of a fragment result to the
 * activity's navigation. The activity's hasPendingSwitch flag records which mode was last applied.
 */
package unnamed

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentResultListener
import com.google.android.material.appbar.AppBarLayout
import org.syretra.teloz.MainActivity

class MainWindowInsetsListener(
    private val activity: MainActivity
) : OnApplyWindowInsetsListener, FragmentResultListener {

    override fun onApplyWindowInsets(
        view: View,
        sa: WindowInsetsCompat
    ): WindowInsetsCompat {
        // Apply the system bar insets as margins of the view
        val insets = sa.getInsets(WindowInsetsCompat.Type.systemBars())
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(insets.left, insets.top, insets.right, insets.bottom)
        view.layoutParams = params
        val canvasFullscreenEnabled = BibleReadFragment.isFullscreen(activity.window)
        // Both branches test hasPendingSwitch, so repeated inset passes in the same mode change
        // nothing; e.g. fullscreen with the flag false hides the tabs once and sets it true.
        if (canvasFullscreenEnabled && !activity.hasPendingSwitch) {
            (activity.binding.toolbar.root.layoutParams as AppBarLayout.LayoutParams).scrollFlags =
                AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
            activity.binding.tabs.visibility = View.GONE
            activity.binding.tabs.post(BottomNavRunnable(activity, 0))
            activity.hasPendingSwitch = true
        } else if (!canvasFullscreenEnabled && activity.hasPendingSwitch) {
            (activity.binding.toolbar.root.layoutParams as AppBarLayout.LayoutParams).scrollFlags = 0
            activity.binding.tabs.visibility = View.VISIBLE
            activity.binding.tabs.post(BottomNavRunnable(activity, 1))
            activity.hasPendingSwitch = false
        }
        // Returning CONSUMED means child views are not handed these insets.
        return WindowInsetsCompat.CONSUMED
    }

    override fun onFragmentResult(s: String, bundle: Bundle) {
        activity.navigateTo(bundle.getParcelable<RangeSelection>("location"), true)
    }
}
