package unnamed;

import java.util.LinkedHashSet;

public abstract class ListenerFragment extends AppFragment {
    /**
     * Keeps listeners in the order added and ignores duplicates. addListener returns false for one
     * already present.
     */
    public final LinkedHashSet listeners = new LinkedHashSet();

    public boolean addListener(SelectionChangeListener listener) {
       return listeners.add(listener);
    }

}
