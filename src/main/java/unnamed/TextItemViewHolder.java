/*
 * RecyclerView holder whose whole item view is itself a TextView.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class TextItemViewHolder extends RecyclerView.ViewHolder
{
    public final TextView textView;

    public TextItemViewHolder(View view)
    {
        super(view);
        Intrinsics.checkNotNullParameter(view, "view");
        // The cast throws ClassCastException if the view is not a TextView.
        textView = (TextView)view;
    }
}
