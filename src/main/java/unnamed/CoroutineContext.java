package unnamed;

/**
 * Set of context elements, each looked up by its key.
 */
public interface CoroutineContext {

    ContextElement get(ContextKey key);

    Object fold(Object initial, BinaryFunction operation);

    CoroutineContext plus(CoroutineContext context);

    /**
     * Returns this context without the element stored under key.
     */
    CoroutineContext minusKey(ContextKey key);
}
