/*
 * Stores the picker history as one string under "selection_history", one line per passage with
 * four semicolon-separated fields: name, type number, start and end. saveSelection rebuilds that
 * string from getHistory every time, so the write and read formats must match.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's default shared preferences, and the history of chosen passages the passage picker
 * shows (newest first, each passage once, at most 20).
 */
public final class PreferenceHelper {

    public static final int MAX_HISTORY = 20;

    public final SharedPreferences preferences;

    public PreferenceHelper(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void saveSelection(RangeSelection selection) {
        List<RangeSelection> history = getHistory();
        // remove uses RangeSelection.equals, so a passage equal to a stored one moves to the front
        // instead of appearing twice.
        history.remove(selection);
        history.add(0, selection);
        StringBuilder value = new StringBuilder();
        // Entries past the twentieth are dropped on write. With 20 already stored, saving a new
        // passage drops the oldest one.
        for (int i = 0; i < history.size() && i < MAX_HISTORY; i++) {
            RangeSelection entry = history.get(i);
            if (i > 0) {
                value.append('\n');
            }
            value.append(entry.item.name).append(';').append(entry.type.number).append(';')
                    .append(entry.start).append(';').append(entry.end);
        }
        preferences.edit().putString("selection_history", value.toString()).apply();
    }

    public List<RangeSelection> getHistory() {
        List<RangeSelection> history = new ArrayList<>();
        String value = preferences.getString("selection_history", "");
        for (String line : value.split("\n")) {
            String[] parts = line.split(";");
            if (parts.length != 4) {
                continue;
            }
            // NumberFormatException is an IllegalArgumentException, so a non-numeric field skips
            // its line the same way an unknown name does.
            try {
                history.add(new RangeSelection(Abbreviation.fromName(parts[0]), Integer.parseInt(parts[1]),
                        Integer.parseInt(parts[2]), Integer.parseInt(parts[3])));
            } catch (IllegalArgumentException e) {
                // An entry of a translation or book that no longer exists is skipped.
            }
        }
        return history;
    }
}
