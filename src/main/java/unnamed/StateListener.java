/*
 * Subtype of StateObserver that adds no members of its own.
 */
package unnamed;

public interface StateListener extends StateObserver {
}
