package unnamed;

/**
 * What a load asks for: the chapter of the location, or the chapter after or before it.
 */
public enum BibleVerseRef {
    CHAPTER,
    CHAPTER_FORWARD,
    CHAPTER_BACKWARD
}
