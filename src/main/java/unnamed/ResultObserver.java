package unnamed;

import androidx.lifecycle.Observer;

import org.syretra.jongbloed.library.view.ToggleImageButton;

/**
 * Shows the state of a verse in the verse details dialog (kind 3): the progress while it loads,
 * then the colour button of its bookmark checked and the "view notes" row enabled only when a note
 * refers to it.
 */
public final class ResultObserver implements Observer<Object> {

    public final VerseDetailsDialogFragment owner;
    public final int kind;

    public ResultObserver(VerseDetailsDialogFragment owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object state) {
        if (state instanceof DataEvent) {
            VerseDetails details = (VerseDetails) ((DataEvent) state).data;
            int checked = -1;
            if (details.isBookmarked) {
                switch (details.bookmarkColor) {
                    case 0xFF3F51B5: checked = 0; break;
                    case 0xFF009688: checked = 1; break;
                    case 0: checked = 2; break;
                    case 0xFFF44336: checked = 3; break;
                    default: checked = 4; break;
                }
            }
            ToggleImageButton[] buttons = owner.colorButtons;
            for (int i = 0; i < buttons.length; i++) {
                buttons[i].setCheckedState(i == checked);
            }
            // Position 3 in the list is the "view notes" option.
            owner.adapter.enabledStates.put(3, details.isReferencedInAnyNote);
            owner.adapter.notifyDataSetChanged();
            owner.showMainContent(true);
        } else if (state instanceof ErrorEvent) {
            owner.showMainContent(true);
        } else {
            owner.showMainContent(false);
        }
    }
}
