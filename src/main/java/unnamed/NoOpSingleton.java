/*
 * Holds the single shared instance of a SingletonBase subclass that adds no members.
 */
package unnamed;

public final class NoOpSingleton extends SingletonBase {
	public static final NoOpSingleton INSTANCE = new NoOpSingleton();
}
