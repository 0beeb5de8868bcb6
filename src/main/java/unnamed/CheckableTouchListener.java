/*
 * Forwards touch events to a GestureDetector only while the touched view is checked; for an
 * unchecked view it returns false, leaving the event unconsumed.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;

public final class CheckableTouchListener implements View.OnTouchListener {
    public final GestureDetector detector;

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return ((Checkable) view).isChecked() ? this.detector.onTouchEvent(event) : false;
    }

    public CheckableTouchListener(GestureDetector detector) {
        this.detector = detector;
    }
}
