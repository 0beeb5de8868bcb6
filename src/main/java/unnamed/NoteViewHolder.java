package unnamed;

import android.view.View;
import android.widget.TextView;

import org.syretra.app.teloz.R;

/**
 * The views of a listrow_simple_note row; it puts itself into the row's tag.
 */
public final class NoteViewHolder {

    public final TextView titleView;
    public final TextView bodyView;
    public final TextView dateView;

    public NoteViewHolder(View view) {
        this.titleView = view.findViewById(R.id.title);
        this.bodyView = view.findViewById(R.id.text);
        this.dateView = view.findViewById(R.id.date);
        view.setTag(this);
    }
}
