/*
 * Holds two shared static instances, created once when this class initializes.
 */
package unnamed;

public abstract class SharedInstances {
    public static final FirstInstanceType FIRST_INSTANCE = new FirstInstanceType(0);
    public static final SecondInstanceType SECOND_INSTANCE = new SecondInstanceType(2);
}
