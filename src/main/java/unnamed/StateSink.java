package unnamed;

/**
 * A state that can be set; MutableObservableState adds ObservableState to it.
 */
public interface StateSink {
}
