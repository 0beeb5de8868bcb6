/*
 * Abstract base extending AbstractResult and adding no members.
 */
package unnamed;

public abstract class ResultBase extends AbstractResult {
}
