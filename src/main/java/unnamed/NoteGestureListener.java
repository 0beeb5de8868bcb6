package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import org.syretra.jongbloed.library.view.NoteEditText;

/**
 * A tap on a NoteEditText in view mode turns on its edit mode.
 */
public final class NoteGestureListener extends GestureDetector.SimpleOnGestureListener {

    public final NoteEditText editText;

    public NoteGestureListener(NoteEditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (!editText.isInEditMode()) {
            editText.setEditMode(true);
        }
        return false;
    }
}
