package unnamed;

/**
 * Exposes an observable state and applies transforms to it, taking a continuation.
 */
public interface MutableStateHolder {

    Object update(StateTransform transform, SuspendContinuation continuation);

    ObservableState getState();
}
