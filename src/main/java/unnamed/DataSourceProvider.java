/*
 * Single-method interface that yields a ScopeContext.
 */
package unnamed;

public interface DataSourceProvider {
    public ScopeContext getDataSource();
}
