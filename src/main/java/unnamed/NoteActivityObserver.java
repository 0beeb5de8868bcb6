/*
 * LiveData observer for a NoteActivity whose kind picks its job: 0 toggles progress from a
 * Boolean, 1 shows toast events, and any other kind sets the title from a CursorRow.
 */
package unnamed;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import java.util.Objects;

import org.syretra.app.teloz.R;
import org.syretra.teloz.note.NoteActivity;

public final class NoteActivityObserver implements Observer {
    public final int kind;
    public final NoteActivity activity;

    @Override
    public final void onChanged(Object it) {
        switch (kind) {
            case 0 -> this.activity.toggleProgress((Boolean) it);
            case 1 -> {
                NoteActivity noteActivity = this.activity;
                ToastEvent event = (ToastEvent) it;
                int ignored = NoteActivity.DEFAULT_VALUE;
                Objects.requireNonNull(noteActivity);

                String message;
                // A note that failed to load shows a fixed long toast and finishes the activity.
                if (event instanceof NoteNotLoadedEvent) {
                    Toast.makeText(noteActivity, R.string.note_toast_not_loaded, Toast.LENGTH_LONG).show();
                    noteActivity.finish();
                } else {
                    message = (String) event.message;
                    // Other events show their own message; a null message shows nothing.
                    if (message != null) {
                        Toast.makeText(noteActivity, message, Toast.LENGTH_LONG).show();
                    }
                }
            }
            default -> {
                NoteActivity noteActivity = this.activity;
                CursorRow note = (CursorRow) it;
                int ignored = NoteActivity.DEFAULT_VALUE;
                // The title is taken from the row's title field and set through the activity's
                // delegate.
                noteActivity.getDelegate().setTitle(note.title);
            }
        }
    }

    public NoteActivityObserver(NoteActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
