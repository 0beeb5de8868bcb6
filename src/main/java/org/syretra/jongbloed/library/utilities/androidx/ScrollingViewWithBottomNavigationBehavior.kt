/*
 * CoordinatorLayout behavior that keeps a child's bottom margin equal to a BottomNavigationView's
 * height, or 0 when the bar is GONE. layoutDependsOn records the bar and the child and registers a
 * global layout listener. Both onDependentViewChanged and onGlobalLayout then resize through
 * updateBottomMargin. onDependentViewRemoved unregisters the listener and clears the recorded
 * pair.
 */
package org.syretra.jongbloed.library.utilities.androidx

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomnavigation.BottomNavigationView

class ScrollingViewWithBottomNavigationBehavior(
  context: Context, attrs: AttributeSet
) : CoordinatorLayout.Behavior<View>(context, attrs), ViewTreeObserver.OnGlobalLayoutListener {

  private var bottomNavigationView: BottomNavigationView? = null
  private var dependentView: View? = null

  /**
   * Only a BottomNavigationView counts as a dependency. The layout listener catches height or
   * visibility changes that are not reported through onDependentViewChanged.
   */
  override fun layoutDependsOn(coordinatorLayout: CoordinatorLayout, parent: View, dependency: View): Boolean {
    if(dependency is BottomNavigationView) {
      bottomNavigationView = dependency
      dependentView = parent
      // Removing before adding keeps repeated layoutDependsOn calls from stacking duplicate
      // listeners.
      dependency.viewTreeObserver.removeOnGlobalLayoutListener(this)
      dependency.viewTreeObserver.addOnGlobalLayoutListener(this)
      updateBottomMargin(parent, dependency)
      return true
    } else {
      return false
    }
  }

  override fun onDependentViewChanged(
    parent: CoordinatorLayout,
    child: View,
    dependency: View
  ): Boolean {
    // True only when the margin actually changed, which tells CoordinatorLayout that the child
    // moved.
    return dependency is BottomNavigationView && updateBottomMargin(child, dependency)
  }

  override fun onDependentViewRemoved(parent: CoordinatorLayout, child: View, layout: View) {
    // Other dependencies are ignored; only the recorded bar clears the state.
    if(layout == bottomNavigationView) {
      layout.viewTreeObserver.removeOnGlobalLayoutListener(this)
      bottomNavigationView = null
      dependentView = null
    }
  }

  override fun onGlobalLayout() {
    val view = dependentView
    val nav = bottomNavigationView
    if(view != null && nav != null) {
      updateBottomMargin(view, nav)
    }
  }

  private fun updateBottomMargin(view: View, nav: BottomNavigationView): Boolean {
    val parentParams = (view.layoutParams as CoordinatorLayout.LayoutParams)
    // For example, a visible bar 168 px high with margin 0 sets the margin to 168 and returns
    // true. An INVISIBLE bar still reserves its height. Reassigning layoutParams requests a new
    // layout.
    if(parentParams.bottomMargin != (if(nav.visibility == View.GONE) 0 else nav.height)) {
      parentParams.bottomMargin = if(nav.visibility == View.GONE) 0 else nav.height
      view.layoutParams = parentParams
      return true
    }
    return false
  }
}
