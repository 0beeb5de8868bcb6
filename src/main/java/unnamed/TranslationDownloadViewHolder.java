/*
 * Holds the binding of a downloadable-translation row and the listener its download button reports
 * to, with the binding's root as the row's view.
 */
package unnamed;

public final class TranslationDownloadViewHolder extends ViewHolderBase {
    public final ListrowTranslationDownloadableBinding binding;
    public final TranslationClickListener clickListener;

    public TranslationDownloadViewHolder(ListrowTranslationDownloadableBinding binding, TranslationClickListener clickListener) {
        super(binding.root);
        this.binding = binding;
        this.clickListener = clickListener;
    }
}
