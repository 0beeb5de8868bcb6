/*
 * Single-method interface that turns an arbitrary value into a ComponentBase.
 */
package unnamed;

public interface ValueTransformer {
    ComponentBase transform(Object value);
}
