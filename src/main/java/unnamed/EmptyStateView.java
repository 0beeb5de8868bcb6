package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * What a list shows while it is empty: a title and a message, its children with the ids
 * android:id/title and android:id/message.
 */
public final class EmptyStateView extends LinearLayout {

    public EmptyStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(int text) {
        ((TextView) findViewById(android.R.id.title)).setText(text);
    }

    public void setMessage(int text) {
        ((TextView) findViewById(android.R.id.message)).setText(text);
    }
}
