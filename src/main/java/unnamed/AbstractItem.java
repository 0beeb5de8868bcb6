/*
 * Abstract base giving each subclass a public, mutable ItemContainer owner field.
 */
package unnamed;

public abstract class AbstractItem {

    public ItemContainer owner;
}
