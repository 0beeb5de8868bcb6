/*
 * Row holder whose item view is the binding's first element; it keeps the binding and the row's
 * RetryClickListener.
 */
package unnamed;

import android.view.View;

public final class RetryViewHolder extends ViewHolderBase {
    public final ValueTriple binding;
    public final RetryClickListener clickListener;

    public RetryViewHolder(ValueTriple binding, RetryClickListener clickListener) {
        super((View) binding.first);
        this.binding = binding;
        this.clickListener = clickListener;
    }
}
