/*
 * Implements the untyped TransitionHelper operations for android.transition objects by casting
 * each Object argument to Transition or TransitionSet and calling the platform API. Target
 * operations walk TransitionSet children recursively and change only leaf transitions. Merge
 * operations build TransitionSets, and epicenter and end-of-transition behaviour is attached
 * through callback and listener objects.
 */
package unnamed;

import android.graphics.Rect;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class FrameworkTransitionImpl extends TransitionHelper {

    /**
     * True when the transition names its targets by id, name or type. addTargets and
     * replaceTargetsRecursive leave such transitions alone.
     */
    public static boolean hasSimpleTarget(Transition transition) {
        return !isNullOrEmpty(transition.getTargetIds())
                || !isNullOrEmpty(transition.getTargetNames())
                || !isNullOrEmpty(transition.getTargetTypes());
    }

    @Override
    public final void addTarget2(Object transitionObj, View view) {
        Transition transition = (Transition) transitionObj;
        transition.addTarget(view);
    }

    /**
     * A null transition is a no-op. Sets pass the list on to each child. A leaf receives the views
     * only if it has no targets of any kind, so explicit targets are never widened.
     */
    @Override
    public final void addTargets(Object transitionObj, ArrayList views) {
        Transition transition = (Transition) transitionObj;
        if (transition == null) {
            return;
        }

        if (transition instanceof TransitionSet) {
            TransitionSet set = (TransitionSet) transition;
            int numTransitions = set.getTransitionCount();
            for (int i = 0; i < numTransitions; i++) {
                Transition child = set.getTransitionAt(i);
                addTargets(child, views);
            }
        } else if (!hasSimpleTarget(transition) && isNullOrEmpty(transition.getTargets())) {
            int numViews = views.size();
            for (int i = 0; i < numViews; i++) {
                View view = (View) views.get(i);
                transition.addTarget(view);
            }
        }
    }

    /**
     * Enter and shared-element transitions play in sequence, enter first. An exit transition is
     * combined with them in an outer set that uses the default together ordering. Example: enter
     * E, shared S and exit X give Set(Sequential(E, S), X). Exit alone gives Set(X), and all three
     * null give null.
     */
    @Override
    public final Object mergeTransitions(Object enterTransitionObj, Object sharedTransitionObj,
                                         Object exitTransitionObj) {
        Transition enterTransition = (Transition) enterTransitionObj;
        Transition sharedElementTransition = (Transition) sharedTransitionObj;
        Transition exitTransition = (Transition) exitTransitionObj;

        Transition overallTransition = null;
        if (enterTransition != null && sharedElementTransition != null) {
            overallTransition = new TransitionSet()
                    .addTransition(enterTransition)
                    .addTransition(sharedElementTransition)
                    .setOrdering(TransitionSet.ORDERING_SEQUENTIAL);
        } else if (enterTransition != null) {
            overallTransition = enterTransition;
        } else if (sharedElementTransition != null) {
            overallTransition = sharedElementTransition;
        }

        if (exitTransition != null) {
            TransitionSet transitionSet = new TransitionSet();
            if (overallTransition != null) {
                transitionSet.addTransition(overallTransition);
            }
            transitionSet.addTransition(exitTransition);
            overallTransition = transitionSet;
        }
        return overallTransition;
    }

    /**
     * A null transition1 yields a set containing only transition2.
     */
    @Override
    public final Object mergeTransitionsTogether(Object transition1, Object transition2) {
        TransitionSet transitionSet = new TransitionSet();
        if (transition1 != null) {
            transitionSet.addTransition((Transition) transition1);
        }
        transitionSet.addTransition((Transition) transition2);
        return transitionSet;
    }

    @Override
    public final void setEpicenterTargets(Object transitionObj, View view, ArrayList targets) {
        Transition transition = (Transition) transitionObj;
        TargetListener listener = new TargetListener(view, targets);
        transition.addListener(listener);
    }

    @Override
    public final void scheduleEnterExit(Object transitionObj, Object enterObj, ArrayList enterTargets, Object outTransition, ArrayList outTargets) {
        Transition transition = (Transition) transitionObj;
        EnterExitListener listener = new EnterExitListener(this, enterObj, enterTargets, outTransition, outTargets);
        transition.addListener(listener);
    }

    /**
     * The given rectangle becomes the epicenter through EpicenterRectCallback with mode 1.
     */
    @Override
    public final void setEpicenter(Object transitionObj, Rect epicenter) {
        Transition transition = (Transition) transitionObj;
        transition.setEpicenterCallback(new EpicenterRectCallback(epicenter, 1));
    }

    /**
     * No target is removed here. A non-null view's bounds on screen, measured at call time, become
     * the epicenter with mode 0. A null view leaves the transition unchanged.
     */
    @Override
    public final void removeTarget(Object transitionObj, View view) {
        if (view != null) {
            Transition transition = (Transition) transitionObj;
            Rect bounds = new Rect();
            getBoundsOnScreen(view, bounds);
            transition.setEpicenterCallback(new EpicenterRectCallback(bounds, 0));
        }
    }

    /**
     * Requires a TransitionSet; any other object fails the cast. The set's own targets are
     * replaced by the views collected from each old target plus newTarget. newTarget is also
     * appended to oldTargets, and that enlarged list is then pushed to any children that have no
     * targets.
     */
    @Override
    public final void replaceTargets(Object transitionObj, View newTarget, ArrayList oldTargets) {
        Transition transition = (TransitionSet) transitionObj;
        List<View> targets = transition.getTargets();
        targets.clear();
        int numTargets = oldTargets.size();
        for (int i = 0; i < numTargets; i++) {
            View view = (View) oldTargets.get(i);
            TransitionHelper.collectTransitionViews(targets, view);
        }
        targets.add(newTarget);
        oldTargets.add(newTarget);
        addTargets(transition, oldTargets);
    }

    /**
     * A null transition is a no-op. The set's own targets become exactly the to list, and each
     * leaf is then swapped through replaceTargetsRecursive.
     */
    @Override
    public final void swapTargets(Object transitionObj, ArrayList from, ArrayList to) {
        Transition transition = (TransitionSet) transitionObj;
        if (transition != null) {
            transition.getTargets().clear();
            transition.getTargets().addAll(to);
            replaceTargetsRecursive(transition, from, to);
        }
    }

    /**
     * Wraps the same object as the only child of a new set. The child is shared, not cloned.
     */
    @Override
    public final Object copyTransition(Object transitionObj) {
        if (transitionObj == null) {
            return null;
        }

        TransitionSet clone = new TransitionSet();
        clone.addTransition((Transition) transitionObj);
        return clone;
    }

    /**
     * A leaf is swapped only when its targets equal the from views as a set: the sizes match and
     * every from view is present. Example: targets [a, b], from [b, a] and to [c] give [c]. A null
     * to list adds nothing, but the from views are still removed.
     */
    public final void replaceTargetsRecursive(Object rootObj, ArrayList<View> from, ArrayList<View> to) {
        Transition root = (Transition) rootObj;

        if (root instanceof TransitionSet) {
            TransitionSet set = (TransitionSet) root;
            int numTransitions = set.getTransitionCount();
            for (int i = 0; i < numTransitions; i++) {
                Transition child = set.getTransitionAt(i);
                replaceTargetsRecursive(child, from, to);
            }
        } else if (!hasSimpleTarget(root)) {
            // We're not a TransitionSet, so replace the targets if we currently have
            // the same number as from
            List<View> targets = root.getTargets();
            if (targets != null && targets.size() == from.size() &&
                    targets.containsAll(from)) {
                int endTargetsIndex = to == null ? 0 : to.size();
                for (int i = 0; i < endTargetsIndex; i++) {
                    root.addTarget((View) to.get(i));
                }
                // remove all of the from objects
                for (int i = from.size() - 1; i >= 0; i--) {
                    root.removeTarget((View) from.get(i));
                }
            }
        }
    }

    @Override
    public final boolean canHandle(Object transitionObj) {
        return transitionObj instanceof Transition;
    }

    /**
     * Null gives null. Otherwise the result is the framework's Transition.clone copy.
     */
    @Override
    public final Object cloneTransition(Object transitionObj) {
        Transition transition = (Transition) transitionObj;
        return transition != null ? transition.clone() : null;
    }

    /**
     * The platform records the current state of sceneRoot and animates the changes made before the
     * next frame using this transition.
     */
    @Override
    public final void beginDelayedTransition(ViewGroup sceneRoot, Object transitionObj) {
        Transition transition = (Transition) transitionObj;
        TransitionManager.beginDelayedTransition(sceneRoot, transition);
    }

    @Override
    public final void runOnTransition(Object transitionObj, Runnable runnable) {
        ((Transition) transitionObj).addListener(new RunnableListener(runnable));
    }
}
