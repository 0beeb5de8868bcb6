package unnamed;

import java.io.Closeable;

public final class ContextHolder implements Closeable, DataSourceProvider {
    public final ScopeContext context;

    public ContextHolder(final ScopeContext context) {
        this.context = context;
    }

    /**
     * Closing cancels the jobs of the held context; getDataSource still returns that context
     * afterwards.
     */
    @Override
    public final void close() {
        Jobs.cancel(context);
    }

    @Override
    public final ScopeContext getDataSource() {
        return context;
    }
}
