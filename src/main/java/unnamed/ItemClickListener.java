/*
 * The kind fixed at construction picks both the holder cast and the callback that receives the
 * bound item.
 */
package unnamed;

import android.view.View;

/**
 * The button of a translation row: kind 0 downloads the translation, kind 1 retries the list.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final ViewHolderBase holder;
    public final Object item;
    public final int kind;

    public ItemClickListener(ViewHolderBase holder, Object item, int kind) {
        this.holder = holder;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Any kind other than 0 takes the retry path, and a mismatched holder or item then throws
        // ClassCastException.
        if (kind == 0) {
            ((TranslationDownloadViewHolder) holder).clickListener.onTranslationClick((TranslationItem) item);
        } else {
            ((RetryViewHolder) holder).clickListener.onRetryClick((RetryItem) item);
        }
    }
}
