package unnamed;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Covers the text of one verse: a tap or long press on it goes to the listener, and while it is
 * selected the verse gets the selection background.
 */
public final class SelectionSpan extends ClickableSpan {

    public final SearchResult result;
    public final SpanClickListener listener;
    public final int selectionColor;
    public boolean isSelected = false;

    public SelectionSpan(SearchResult result, SpanClickListener listener, int selectionColor) {
        this.result = result;
        this.listener = listener;
        this.selectionColor = selectionColor;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null && listener.onTap(widget, this)) {
            widget.invalidate();
        }
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        // No link colour or underline: only a selected verse looks different.
        if (isSelected) {
            textPaint.bgColor = selectionColor;
        }
    }
}
