/*
 * Keeps one row's title, subtitle and icon views together so they can be reused without looking
 * them up again.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public final class ItemViewHolder extends ViewTag {
    public TextView titleView;
    public TextView subtitleView;
    public ImageView iconView;

    public ItemViewHolder(TextView textView, TextView textView2, ImageView imageView) {
        this.titleView = textView;
        this.subtitleView = textView2;
        this.iconView = imageView;
    }
}
