package unnamed;

/**
 * The kind of a style range. WORD_LIST marks a glossary word ("\w word\w*").
 */
public enum SpanType {
    WORD_LIST;

    public static final SpanType[] VALUES = values();
}
