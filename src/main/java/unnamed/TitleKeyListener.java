package unnamed;

import android.view.KeyEvent;
import android.view.View;

/**
 * Enter in the title, which takes no line breaks, moves on to the note's text.
 */
public final class TitleKeyListener implements View.OnKeyListener {

    public final NoteEditFragment fragment;

    public TitleKeyListener(NoteEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            fragment.enterEditMode();
            return true;
        }
        return false;
    }
}
