package unnamed;

/**
 * Implemented by the Application (and by activities) that hand out the injector.
 */
public interface ComponentProvider {

    ComponentBase getComponent();
}
