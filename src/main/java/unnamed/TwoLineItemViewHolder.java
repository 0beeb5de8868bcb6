/*
 * A RecyclerView row for a two-line item, with the binding's root as its view and the translation
 * list adapter it belongs to.
 */
package unnamed;

public final class TwoLineItemViewHolder extends ViewHolderBase {
    public final TranslationListAdapter adapter;
    public final TwoLineItemBinding binding;

    public TwoLineItemViewHolder(TranslationListAdapter adapter, TwoLineItemBinding binding) {
        super(binding.root);
        this.adapter = adapter;
        this.binding = binding;
    }
}
