/*
 * Forwards span gestures to the owner's verse click listener, which is fetched on each event so
 * that a listener set later still applies.
 */
package unnamed;

import android.view.View;

/**
 * The renderers' listener: hands the taps on a verse to the BibleTextView2's
 * onBibleVerseClickListener.
 */
public final class LayoutListener implements SpanClickListener {

    public final BibleTextView2 owner;

    public LayoutListener(BibleTextView2 owner) {
        this.owner = owner;
    }

    @Override
    public boolean onClick(View view, SelectionSpan span) {
        VerseClickListener listener = owner.getOnBibleVerseClickListener();
        if (listener == null) {
            return false;
        }
        // A long press counts as handled whatever the listener does with it, while a tap returns
        // the listener's own answer.
        listener.onVerseLongClick(view, span);
        return true;
    }

    @Override
    public boolean onTap(View view, SelectionSpan span) {
        VerseClickListener listener = owner.getOnBibleVerseClickListener();
        return listener != null && listener.onVerseClick(view, span);
    }
}
