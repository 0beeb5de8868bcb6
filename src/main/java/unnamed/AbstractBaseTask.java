/*
 * Abstract class that adds no members of its own to its superclass p60.
 */
package unnamed;

public abstract class AbstractBaseTask extends p60 {
}
