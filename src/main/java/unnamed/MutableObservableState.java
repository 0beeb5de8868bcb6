/*
 * Combines ObservableState and StateSink into one type.
 */
package unnamed;

public interface MutableObservableState extends ObservableState, StateSink {
}
