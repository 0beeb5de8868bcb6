package unnamed;

import java.io.Closeable;

/**
 * A {@link Closeable} resource.
 */
public interface CloseableResource extends Closeable {
}
