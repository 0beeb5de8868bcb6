package unnamed;

import android.view.View;

/**
 * Taps and long presses on a verse of a BibleTextView2.
 */
public interface VerseClickListener {

    boolean onVerseClick(View view, SelectionSpan span);

    void onVerseLongClick(View view, SelectionSpan span);
}
