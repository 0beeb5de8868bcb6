package unnamed;

import android.view.View;
import android.widget.TextView;

public final class TextItemViewHolder extends ViewHolder4
{
    public final TextView textView;

    public TextItemViewHolder(View view)
    {
        super(view);
        o90.g0(view, "view");
        // The item view must itself be a TextView, otherwise the cast throws ClassCastException.
        textView = (TextView)view;
    }
}
