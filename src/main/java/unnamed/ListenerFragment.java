/*
 * Fragment base that keeps selection listeners in insertion order.
 */
package unnamed;

import com.google.android.material.datepicker.OnSelectionChangedListener;
import androidx.fragment.app.Fragment;
import java.util.LinkedHashSet;

public abstract class ListenerFragment extends Fragment {
    public final LinkedHashSet listeners = new LinkedHashSet();

    public boolean addListener(OnSelectionChangedListener listener) {
       // Returns false for a listener that is already in the set, and the set stays unchanged.
       return listeners.add(listener);
    }

}
