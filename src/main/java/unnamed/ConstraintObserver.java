/*
 * Keeps the ids of the constraint items that a subclass selects through matches. While that set is
 * non-empty, it stays registered with a StateTracker, and it reports the tracked state to a
 * ConstraintsMonitor. observe rebuilds the id list, joins or leaves the tracker, and then
 * notifies. notifyListener uses isStateMatch to choose between reporting constraints met and not
 * met. The tracker's listener set and current state are shared, and both are guarded by the
 * tracker's lock.
 */
package unnamed;

import java.util.ArrayList;

public abstract class ConstraintObserver {
    /**
     * Copy of the tracker's current state, taken when this observer was added; it stays null until
     * then.
     */
    public Object state;
    /**
     * Must be a ConstraintsMonitor when set, because notifyListener casts it.
     */
    public ConstraintCallback listener;
    public final ArrayList keys = new ArrayList<>();
    public StateTracker tracker;

    public ConstraintObserver(StateTracker tracker) {
        this.tracker = tracker;
    }

    public final void observe(Iterable items) {
        // Cleared first, so ids from a previous call never linger.
        this.keys.clear();

        for (ConstraintItem item : (Iterable<ConstraintItem>) items) {
            if (this.matches(item)) {
                this.keys.add(item.id);
            }
        }

        // With no matching ids, the observer leaves the tracker.
        if (this.keys.isEmpty()) {
            this.tracker.removeListener(this);
        } else {
            StateTracker tracker = this.tracker;
            synchronized (tracker.lock) {
                // add returns false when this observer is already registered, so a repeated
                // observe keeps the stored state and skips this notification.
                if (tracker.listeners.add(this)) {
                    // The first listener starts tracking with a freshly read state
                    if (tracker.listeners.size() == 1) {
                        tracker.currentState = tracker.readInitialState();
                        DebugLogger logger = DebugLogger.get();
                        String tag = StateTracker.logTag;
                        String.format("%s: initial state = %s", tracker.getClass().getSimpleName(), tracker.currentState);
                        logger.debug();
                        tracker.startTracking();
                    }

                    Object initial = this.state = tracker.currentState;
                    this.notifyListener(this.listener, initial);
                }
            }
        }

        // Runs on every call; notifyListener returns at once when keys is empty or no listener is
        // set.
        this.notifyListener(this.listener, this.state);
    }

    public final void notifyListener(ConstraintCallback callback, Object value) {
        if (!this.keys.isEmpty() && callback != null) {
            // A non-null value that isStateMatch rejects reports only the keys whose constraints
            // are all met. A null value, or one that isStateMatch accepts, reports every key as
            // not met.
            if (value != null && !this.isStateMatch(value)) {
                ArrayList keys = this.keys;
                ConstraintsMonitor monitor = (ConstraintsMonitor) callback;
                synchronized (monitor.lock) {
                    ArrayList met = new ArrayList<>();
                    for (String key : (ArrayList<String>) keys) {
                        if (monitor.allConstraintsMet(key)) {
                            DebugLogger logger = DebugLogger.get();
                            String tag = ConstraintsMonitor.logTag;
                            String.format("Constraints met for %s", key);
                            logger.debug();
                            met.add(key);
                        }
                    }
                    ConstraintsCallback constraintsCallback = monitor.callback;
                    if (constraintsCallback != null) {
                        constraintsCallback.onConstraintsMet(met);
                    }
                }
            } else {
                ArrayList keys = this.keys;
                ConstraintsMonitor monitor = (ConstraintsMonitor) callback;
                synchronized (monitor.lock) {
                    ConstraintsCallback constraintsCallback = monitor.callback;
                    if (constraintsCallback != null) {
                        constraintsCallback.onConstraintsNotMet(keys);
                    }
                }
            }
        }
    }

    /**
     * Decides which items contribute their id to keys.
     */
    public abstract boolean matches(ConstraintItem item);

    public abstract boolean isStateMatch(Object value);
}
