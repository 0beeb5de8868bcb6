/*
 * Holds a verse range, translation metadata and two lists; isIncomplete is true while either
 * reference is null or either list is empty.
 */
package unnamed;

import java.util.ArrayList;

public final class BatchQueue {
    public BibleLocationVerseRange config = null;
    public BibleTranslationMetadata target = null;
    public final ArrayList ready = new ArrayList<>();
    public final ArrayList pending = new ArrayList<>();

    public final boolean isIncomplete() {
        return target == null || config == null || ready.isEmpty() || pending.isEmpty();
    }
}
