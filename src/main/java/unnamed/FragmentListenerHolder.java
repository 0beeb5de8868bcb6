/*
 * Pairs a FragmentManager with a listener list and a started flag. The list starts empty and the
 * flag starts false.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

public final class FragmentListenerHolder {
    public final androidx.fragment.app.FragmentManager host;
    /**
     * A copy-on-write list lets code iterate the listeners while others are added or removed,
     * without a ConcurrentModificationException.
     */
    public CopyOnWriteArrayList listeners;
    public boolean started;

    public FragmentListenerHolder(androidx.fragment.app.FragmentManager host) {
        this.host = host;
        this.listeners = new CopyOnWriteArrayList();
        this.started = false;
    }
}
