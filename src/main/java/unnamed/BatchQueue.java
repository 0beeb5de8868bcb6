package unnamed;

import java.util.ArrayList;

public final class BatchQueue {
    public BatchAnchor anchor = null;
    public BatchSink sink = null;
    public final ArrayList entries = new ArrayList<>();
    public final ArrayList results = new ArrayList<>();

    /**
     * True while either reference is unset or either list is still empty.
     */
    public final boolean isIncomplete() {
        return sink == null || anchor == null || entries.isEmpty() || results.isEmpty();
    }
}
