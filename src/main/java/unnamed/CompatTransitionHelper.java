/*
 * Adapts Object-typed transition operations to TransitionNode and TransitionGroup. Cloning,
 * wrapping and merging build new groups around the nodes they are given. Target edits recurse
 * through groups down to leaf nodes and skip leaves that use target IDs. Epicenter, visibility and
 * enter/exit work is handed to listeners attached to the node.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class CompatTransitionHelper extends TransitionHelper {

    @Override
    public boolean canHandle(Object transition) {
        // Only TransitionNode instances are accepted; every other method casts its Object
        // arguments on that basis.
        return transition instanceof TransitionNode;
    }
    
    @Override
    public Object cloneTransition(Object transition) {
        if (transition != null) {
            return ((TransitionNode)transition).clone();
        }
        return null;
    }
    
    @Override
    public void swapTargets(Object obj, ArrayList arrayList, ArrayList arrayList2) {
        // obj must be a TransitionGroup or null; a plain node that is not a group fails this cast.
        TransitionNode transition = (TransitionGroup) obj;
        if (transition != null) {
            // The group's own target list becomes arrayList2, and the recursion then swaps targets
            // in any child whose targets match arrayList exactly.
            transition.targets.clear();
            transition.targets.addAll(arrayList2);
            replaceTargetsInTransition(transition, arrayList, arrayList2);
        }
    }

    @Override
    public Object copyTransition(Object obj) {
        if (obj == null) {
            return null;
        }
        // Wraps the node in a new group instead of cloning it, so the returned object shares the
        // original node.
        TransitionGroup transitionSet = new TransitionGroup();
        transitionSet.addTransition((TransitionNode) obj);
        return transitionSet;
    }

    @Override
    public void replaceTargets(Object obj, View view, ArrayList arrayList) {
        TransitionNode transition = (TransitionGroup) obj;
        // The group's target list is rebuilt from the views collected under each shared view. The
        // given view is then appended to both lists, so the caller's arrayList grows by one.
        // Finally, addTargets hands that list to every leaf that has no targets yet.
        ArrayList arrayList2 = transition.targets;
        arrayList2.clear();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            collectTransitionViews(arrayList2, (View) arrayList.get(i));
        }
        arrayList2.add(view);
        arrayList.add(view);
        addTargets(transition, arrayList);
    }

    /**
     * The VisibilitySwap listener gets the view and the list, and acts when the transition reports
     * events.
     */
    @Override
    public void setEpicenterTargets(Object obj, View view, ArrayList arrayList) {
        ((TransitionNode) obj).addListener(new VisibilitySwap(view, arrayList));
    }

    @Override
    public void removeTarget(Object obj, View view) {
        // A null view leaves the transition unchanged; otherwise the epicenter callback becomes a
        // NoopTransitionListener.
        if (view != null) {
            TransitionNode transition = (TransitionNode) obj;
            getBoundsOnScreen(view, new Rect());
            transition.setEpicenterCallback(new NoopTransitionListener());
        }
    }

    @Override
    public void addTarget2(Object obj, View view) {
        ((TransitionNode) obj).addTarget(view);
    }

    @Override
    public void addTargets(Object obj, ArrayList arrayList) {
        TransitionNode transition = (TransitionNode) obj;
        if (transition == null) {
            return;
        }
        // A group forwards the list to each child; a leaf takes the views only if it has no
        // targets of its own and is not treated as unsupported.
        boolean isGroup = transition instanceof TransitionGroup;
        int i = 0;
        if (isGroup) {
            TransitionGroup transitionSet = (TransitionGroup) transition;
            int size = transitionSet.transitions.size();
            for (; i < size; i++) {
                addTargets(transitionSet.getTransitionAt(i), arrayList);
            }
        } else if (!isUnsupportedTransition(transition) && TransitionHelper.isNullOrEmpty(transition.targets)) {
            int size = arrayList.size();
            for (; i < size; i++) {
                transition.addTarget((View) arrayList.get(i));
            }
        }
    }

    /**
     * A transition that has target IDs counts as unsupported, so target lists are never added to
     * or swapped on it.
     */
    public static boolean isUnsupportedTransition(TransitionNode transition) {
        return !TransitionHelper.isNullOrEmpty(transition.targetIds)
                || !TransitionHelper.isNullOrEmpty(null)
                || !TransitionHelper.isNullOrEmpty(null);
    }

    public void replaceTargetsInTransition(Object obj, ArrayList arrayList, ArrayList arrayList2) {
        TransitionNode transition = (TransitionNode) obj;
        boolean isGroup = transition instanceof TransitionGroup;
        int i = 0;
        if (isGroup) {
            TransitionGroup transitionSet = (TransitionGroup) transition;
            int size = transitionSet.transitions.size();
            while (i < size) {
                replaceTargetsInTransition(transitionSet.getTransitionAt(i), arrayList, arrayList2);
                i++;
            }
        } else if (!isUnsupportedTransition(transition)) {
            ArrayList targets = transition.targets;
            // Swaps only when the leaf's targets equal arrayList as a set of the same size.
            // Example: targets [a,b], arrayList [b,a], arrayList2 [c]: c is added first, giving
            // [a,b,c], and then b and a are removed, leaving [c].
            if (targets.size() == arrayList.size() && targets.containsAll(arrayList)) {
                // A null arrayList2 adds nothing, but the old targets are still removed.
                int count = arrayList2 == null ? 0 : arrayList2.size();
                while (i < count) {
                    transition.addTarget((View) arrayList2.get(i));
                    i++;
                }
                // Removes from the last index down to index 0; each matching old view is removed
                // once.
                for (int size = arrayList.size() - 1; size >= 0; size--) {
                    transition.removeTarget((View) arrayList.get(size));
                }
            }
        }
    }

    @Override
    public void beginDelayedTransition(ViewGroup viewGroup, Object obj) {
        // The node is handed to DelayedTransitions to run on changes under viewGroup.
        DelayedTransitions.begin(viewGroup, (TransitionNode) obj);
    }

    @Override
    public Object mergeTransitions(Object obj, Object obj2, Object obj3) {
        TransitionNode transition = (TransitionNode) obj;
        TransitionNode transition2 = (TransitionNode) obj2;
        TransitionNode transition3;
        // With both nodes present they go into a new group with ordering set to 1; otherwise
        // whichever is non-null is used, or null. Example: obj null, obj2 B, obj3 C gives group{B,
        // C}; obj3 null returns B alone.
        if (transition == null || transition2 == null) {
            transition3 = null;
            if (transition != null) {
                transition3 = transition;
            } else if (transition2 != null) {
                transition3 = transition2;
            }
        } else {
            TransitionGroup transitionSet = new TransitionGroup();
            transitionSet.addTransition(transition);
            transitionSet.addTransition(transition2);
            transitionSet.setOrdering(1);
            transition3 = transitionSet;
        }
        TransitionNode transition4 = (TransitionNode) obj3;
        if (transition4 == null) {
            return transition3;
        }
        TransitionGroup transitionSet2 = new TransitionGroup();
        if (transition3 != null) {
            transitionSet2.addTransition(transition3);
        }
        transitionSet2.addTransition(transition4);
        return transitionSet2;
    }

    @Override
    public Object mergeTransitionsInOrder(Object obj, Object obj2) {
        // obj is added only when non-null, while obj2 is always added after it.
        TransitionGroup transitionSet = new TransitionGroup();
        if (obj != null) {
            transitionSet.addTransition((TransitionNode) obj);
        }
        transitionSet.addTransition((TransitionNode) obj2);
        return transitionSet;
    }

    @Override
    public void setEpicenter(Object obj, Rect rect) {
        ((TransitionNode) obj).setEpicenterCallback(new NoopTransitionListener());
    }


    /**
     * The listener keeps this helper and both object/list pairs, and applies them when the
     * transition reports events.
     */
    @Override
    public void scheduleEnterExit(Object obj, Object obj2, ArrayList arrayList, Object obj3, ArrayList arrayList2) {
        ((TransitionNode) obj).addListener(new EnterExitListener(this, obj2, arrayList, obj3, arrayList2));
    }

}
