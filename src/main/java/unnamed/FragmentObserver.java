/*
 * Turns each published load state into dialog updates: data rebuilds the name and id lists and
 * refreshes the adapter, an error only hides the progress, and any other state shows it.
 */
package unnamed;

import androidx.lifecycle.Observer;

import java.util.List;

/**
 * Fills the note list of a LocationListDialog (kind 1): the progress while the notes load, then
 * their titles and ids.
 */
public final class FragmentObserver implements Observer<Object> {

    public final LocationListDialog owner;
    public final int kind;

    public FragmentObserver(LocationListDialog owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object state) {
        if (state instanceof DataEvent) {
            // Both lists are cleared and refilled in the same order, so a row's position in
            // locationNames is also its id's position in locationIds.
            owner.locationNames.clear();
            owner.locationIds.clear();
            for (Object item : (List) ((DataEvent) state).data) {
                CursorRow note = (CursorRow) item;
                owner.locationNames.add(note.title);
                owner.locationIds.add(note.id);
            }
            owner.adapter.notifyDataSetChanged();
            owner.showLoading(false);
        } else if (state instanceof ErrorEvent) {
            owner.showLoading(false);
        } else {
            owner.showLoading(true);
        }
    }
}
