/*
 * Text watcher base with empty before-change and on-change callbacks, the latter final, so
 * subclasses supply afterTextChanged. The constructor ignores its argument.
 */
package unnamed;

import android.text.TextWatcher;

public abstract class TextWatcherAdapter implements TextWatcher {
    public TextWatcherAdapter(int type) {
    }

    @Override  // android.text.TextWatcher
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override  // android.text.TextWatcher
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
