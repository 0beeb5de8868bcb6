package unnamed;

import androidx.core.view.ViewCompat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for the transition implementations used to animate views.
 */
public abstract class TransitionHelper {
    /**
     * Returns whether this implementation can handle the given transition object.
     */
    public abstract boolean canHandle(Object transition);

    /**
     * Clones a transition object so that transitions may be reused.
     */
    public abstract Object cloneTransition(Object transition);

    /**
     * Returns a transition object derived from the given one.
     */
    public abstract Object copyTransition(Object transition);

    /**
     * Adds targets to a transition.
     */
    public abstract void addTargets(Object transition, ArrayList<View> views);

    /**
     * Returns a transition combining the given ones.
     *
     * @param exitTransition    The exit Transition or null.
     * @param enterTransition   The enter Transition or null.
     * @param sharedTransition  The shared Transition or null.
     */
    public abstract Object mergeTransitions(
            Object exitTransition, Object enterTransition,
            Object sharedTransition);

    /**
     * Returns a transition combining the two given ones.
     *
     * @param transition1 The first transition
     * @param transition2 The second transition
     */
    public abstract Object mergeTransitionsInOrder(
            Object transition1, Object transition2);

    /**
     * Sets targets on a transition based on a view and a list of views.
     */
    public abstract void setEpicenterTargets(Object transition,
                                      final View epicenter, final ArrayList<View> requiredViews);

    /**
     * Sets the given views as the targets of a transition, using a view as a placeholder.
     */
    public abstract void setSharedElementTargets(Object transition,
                                      View nonExistentView, ArrayList<View> sharedViews);

    /**
     * Adds the view and its descendants that have a transition name, breadth first.
     */
    public static void collectTransitionViews(List<View> views, View view) {
        // Entries before this index were present before the call. They are used only for duplicate
        // checks and are never expanded.
        int size = views.size();
        // Prevent duplicates
        for (int i = 0; i < size; i++) {
            if (views.get(i) == view)
                return;
        }
        if (ViewCompat.getTransitionName(view) != null) {
            views.add(view);
        }
        // The list grows while it is scanned, which gives the breadth-first order. Only views that
        // have a transition name are added, so children of an unnamed view are never visited. If
        // the start view itself has no name, nothing is collected.
        for (int i = size; i < views.size(); i++) {
            View current = views.get(i);
            if (current instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) current;
                int count = group.getChildCount();
                for (int j = 0; j < count; j++) {
                    View child = group.getChildAt(j);
                    // Skip views that were already in the list before this call
                    boolean dupe = false;
                    for (int k = 0; k < size; k++) {
                        if (views.get(k) == child) {
                            dupe = true;
                            break;
                        }
                    }
                    if (!dupe && ViewCompat.getTransitionName(child) != null) {
                        views.add(child);
                    }
                }
            }
        }
    }

    /**
     * Replaces the old target views of a transition with the new ones.
     */
    public abstract void swapTargets(Object transition,
                              ArrayList<View> oldViews, ArrayList<View> newViews);

    /**
     * Adds a target view to a Transition.
     */
    public abstract void addTarget(Object transition,
                             View newTarget);

    /**
     * Removes a target view from a Transition.
     */
    public abstract void removeTarget(Object transition, View oldTarget);

    /**
     * Schedules target changes for the given transitions and their views.
     */
    public abstract void scheduleEnterExit(Object sceneRoot,
                                    Object output, ArrayList<View> outputViews,
                                    Object input, ArrayList<View> inputViews);

    /**
     * Sets the transition epicenter to the given rectangle.
     */
    public abstract void setEpicenter(Object transition, final Rect epicenter);

    /**
     * Retrieves the location on screen of the view.
     */
    public final void getBoundsOnScreen(View view, Rect epicenter) {
        // A view that is not laid out leaves epicenter unchanged.
        if (!ViewCompat.isLaidOut(view)) {
            return;
        }
        RectF bounds = new RectF();
        bounds.set(0, 0, view.getWidth(), view.getHeight());
        // The view's own transform is applied in local coordinates, then left and top move the
        // bounds into the parent's coordinates.
        view.getMatrix().mapRect(bounds);
        bounds.offset(view.getLeft(), view.getTop());
        ViewParent parent = view.getParent();
        while (parent instanceof View) {
            View parentView = (View) parent;
            // Scroll is removed before the parent's matrix is applied, because the offset is in
            // the parent's content coordinates.
            bounds.offset(-parentView.getScrollX(),
                    -parentView.getScrollY());
            parentView.getMatrix().mapRect(bounds);
            bounds.offset(parentView.getLeft(), parentView.getTop());
            parent = parentView.getParent();
        }
        int[] loc = new int[2];
        // The root's screen position turns root-relative bounds into screen coordinates.
        view.getRootView().getLocationOnScreen(loc);
        bounds.offset(loc[0], loc[1]);
        // Edges are rounded to the nearest pixel. For example, 10.5 becomes 11.
        epicenter.set(Math.round(bounds.left), Math.round(bounds.top),
                Math.round(bounds.right), Math.round(bounds.bottom));
    }

    /**
     * Runs the given runnable directly.
     */
    public void runOnTransition(Object transitionObj, Runnable runnable) {
        runnable.run();
    }

    /**
     * Begins the delayed transition on the scene root.
     *
     * @param sceneRoot  The root of the View hierarchy to run the transition on.
     * @param transition The transition to begin delayed
     */
    public abstract void beginDelayedTransition(ViewGroup sceneRoot,
                                         Object transition);

    /**
     * Returns true if the list is null or empty.
     */
    public static boolean isNullOrEmpty(List list) {
        return list == null || list.isEmpty();
    }
}
