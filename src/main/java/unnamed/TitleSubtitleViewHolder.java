/*
 * View holder for an item view that keeps its title and subtitle TextViews in fields.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

public final class TitleSubtitleViewHolder extends ViewHolderBase {
    public final TextView title;
    public final TextView subtitle;

    public TitleSubtitleViewHolder(TextView textView, TextView textView2, View view) {
        super(view);
        this.title = textView;
        this.subtitle = textView2;
    }
}
