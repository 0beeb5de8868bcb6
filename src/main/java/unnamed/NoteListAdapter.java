/*
 * A list adapter that shows notes from the items list, with a title, body and edit date in each
 * row. getView inflates a row layout only when no recycled view is given. Otherwise it reuses the
 * holder kept as the recycled row's tag.
 */
package unnamed;

import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.text.DateFormat;
import java.util.ArrayList;

import org.syretra.app.teloz.R;

public final class NoteListAdapter extends BaseAdapter {

    public final ArrayList<CursorRow> items = new ArrayList<>();
    public LayoutInflater inflater;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NoteViewHolder holder;
        if (convertView == null) {
            // The inflater is made once, from the first parent's context, and kept for later rows.
            if (inflater == null) {
                inflater = LayoutInflater.from(parent.getContext());
            }
            convertView = inflater.inflate(R.layout.listrow_simple_note, parent, false);
            holder = new NoteViewHolder(convertView);
        } else {
            // This relies on each row's tag having been set to its NoteViewHolder when the row was
            // created.
            holder = (NoteViewHolder) convertView.getTag();
        }
        CursorRow note = getItem(position);
        holder.titleView.setText(note.title);
        holder.bodyView.setText(note.note);
        // formatSameDayTime shows only the short time when the edit falls on the current day, and
        // the medium date otherwise.
        holder.dateView.setText(DateUtils.formatSameDayTime(note.editDate.getTime(), System.currentTimeMillis(), DateFormat.MEDIUM, DateFormat.SHORT));
        return convertView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CursorRow getItem(int position) {
        // A position outside the items list throws an IndexOutOfBoundsException.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }
}
