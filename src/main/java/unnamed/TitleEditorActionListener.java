package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The title's editor action (the keyboard's next or done key) moves on to the note's text.
 */
public final class TitleEditorActionListener implements TextView.OnEditorActionListener {

    public final NoteEditFragment fragment;

    public TitleEditorActionListener(NoteEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        fragment.enterEditMode();
        return true;
    }
}
