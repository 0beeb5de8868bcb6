package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Shows one note, its title and text, without editing; ActionHandler(fragment, 8) is the observer
 * that hands it the note.
 */
public final class NoteDetailFragment extends Fragment {

    public CursorRow note;
    public TextView textView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        textView = new TextView(requireContext());
        bindNote();
        return textView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        textView = null;
    }

    public final void bindNote() {
        if (textView != null && note != null) {
            textView.setText(note.title + "\n\n" + note.note);
        }
    }
}
