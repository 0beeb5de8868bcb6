/*
 * Minimal supplier interface whose single get() returns an untyped value.
 */
package unnamed;

public interface ValueProvider
{
    Object get();
}
