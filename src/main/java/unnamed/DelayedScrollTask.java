package unnamed;

import android.text.Spanned;
import android.widget.TextView;

/**
 * Scrolls a BibleTextView2 to the start of a verse again, once the text has been laid out.
 */
public final class DelayedScrollTask implements Runnable {

    public final SelectionSpan span;
    public final BibleTextView2 owner;
    public final int kind;

    public DelayedScrollTask(SelectionSpan span, BibleTextView2 owner, int kind) {
        this.span = span;
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        CharSequence text = ((TextView) owner.viewBindings.text).getText();
        // The text may have been replaced in the meantime, and then the span is no longer in it.
        if (text instanceof Spanned && ((Spanned) text).getSpanStart(span) >= 0) {
            owner.scrollToOffset(((Spanned) text).getSpanStart(span));
        }
    }
}
