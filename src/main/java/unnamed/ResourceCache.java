package unnamed;

import android.content.Context;

/**
 * What ProviderFactory builds for the app graph: a context, a source (none there) and a size.
 */
public final class ResourceCache {
    public final Context context;
    public final Object source;
    public final int size;

    public ResourceCache(Context context, Object source, int size) {
        this.context = context;
        this.source = source;
        this.size = size;
    }
}
