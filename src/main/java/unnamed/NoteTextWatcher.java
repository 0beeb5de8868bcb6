/*
 * Runs after every change to the watched field and sends the field's whole current text to the
 * view model, passing null for the other field.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Passes what the user types into the note's view model: kind 1 watches the title, kind 0 the
 * text.
 */
public final class NoteTextWatcher implements TextWatcher {

    public final NoteEditFragment fragment;
    public final int kind;

    public NoteTextWatcher(NoteEditFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        BatchOwner viewModel = (BatchOwner) fragment.viewModel.getValue();
        // Kind 1 sends the title with a null text. Any other kind, not only 0, sends the text with
        // a null title.
        if (kind == 1) {
            viewModel.updateNote(s.toString(), null);
        } else {
            viewModel.updateNote(null, s.toString());
        }
    }
}
