package unnamed;

/**
 * An injector: sets the dependencies of the object handed in.
 */
public interface ComponentBase {

    void inject(Object target);
}
