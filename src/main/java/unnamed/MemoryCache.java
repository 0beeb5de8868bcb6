package unnamed;

import java.util.HashMap;

/**
 * Parsed books kept between searches, keyed by translation and book. Users lock the cache itself
 * while they read or change the entries; App clears them when memory runs low.
 */
public final class MemoryCache {
    public final HashMap<String, Object> entries = new HashMap<>();
}
