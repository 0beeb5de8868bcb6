/*
 * A row of the parallel list that wraps the binding's root and keeps the adapter and binding for
 * filling it.
 */
package unnamed;

public final class ParallelVerseViewHolder extends ViewHolderBase {
    public final TranslationListAdapter adapter;
    public final ParallelVerseBinding binding;

    public ParallelVerseViewHolder(TranslationListAdapter adapter, ParallelVerseBinding binding) {
        super(binding.root);
        this.adapter = adapter;
        this.binding = binding;
    }
}
