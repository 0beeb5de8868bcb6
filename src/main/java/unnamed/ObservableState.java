package unnamed;

/**
 * A state that can be observed; MutableObservableState adds StateSink to it.
 */
public interface ObservableState {
}
