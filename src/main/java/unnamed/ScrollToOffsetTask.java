/*
 * Scrolls the owner's scroll view so the text line holding a given character offset sits at the
 * top, keeping part of the gap above that line visible.
 */
package unnamed;

import android.text.Layout;
import android.util.Log;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

public final class ScrollToOffsetTask implements Runnable{

    public final BibleTextView2 owner;
    public final int offsetToScrollTo;

    public ScrollToOffsetTask(BibleTextView2 bibleTextView2, int offsetToScrollTo) {
        this.owner = bibleTextView2;
        this.offsetToScrollTo = offsetToScrollTo;
    }

    @Override
    public void run() {
        Layout layout = ((TextView)owner.viewBindings.text).getLayout();
        // The Layout is null until the text has been laid out; in that case the scroll is skipped,
        // not retried.
        if(layout == null) {
            Log.w(BibleTextLog.TAG, "scrollTo failed because text Layout is null!");
            return;
        }
        final int offsetToScrollTo = this.offsetToScrollTo;
        int line = layout.getLineForOffset(offsetToScrollTo);


        int y =layout.getLineTop(line);
        int padding = 0;
        if(line > 0) {
            int prevLineBottom = layout.getLineBaseline(line - 1);
            int diff = y - prevLineBottom;
            // A third of the gap from the previous line's baseline to this line's top stays
            // visible. For example, a top of 120 and a baseline of 105 give a padding of 5.
            padding = diff / 3;
        }

        int targetY = y + ((TextView)owner.viewBindings.text).getPaddingTop() - padding;
        // ignoreScroll is raised only for the duration of the scrollTo call.
        owner.ignoreScroll = true;
        ((NestedScrollView)owner.viewBindings.scrollView).scrollTo(0, targetY);
        owner.ignoreScroll = false;
    }
}
