package unnamed;

import android.view.View;

/**
 * Receives the taps on a SelectionSpan. onClick is the long press (see DispatchRunnable) and
 * returns whether it was handled; onTap is a plain tap.
 */
public interface SpanClickListener {

    boolean onClick(View view, SelectionSpan span);

    boolean onTap(View view, SelectionSpan span);
}
