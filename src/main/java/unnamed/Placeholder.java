/*
 * A final BaseNode subtype that adds no state or behavior.
 */
package unnamed;

public final class Placeholder extends BaseNode {
}
