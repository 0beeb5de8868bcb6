package unnamed;

import java.lang.reflect.Method;

/**
 * Holds only static state: a checked flag, a lock object and a Method slot.
 */
public abstract class ReflectionCache {
    public static boolean checked = false;
    public static final Object LOCK = new Object();
    public static Method cachedMethod;
}
