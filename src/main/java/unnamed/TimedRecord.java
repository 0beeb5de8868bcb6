/*
 * Record of a named, typed string value with an optional id and a source, stamped with wall-clock
 * milliseconds at construction. createdAt is the only mutable field, and the three serializers are
 * single instances shared by all records.
 */
package unnamed;

public final class TimedRecord {
    public final String name;
    public final Long id;
    public final String type;
    public final String value;
    public static final StringValueSerializer STRING_SERIALIZER;
    public static final LongSerializer LONG_SERIALIZER;
    public static final BooleanSerializer BOOLEAN_SERIALIZER;
    public long createdAt;
    public final String source;

    static {
        STRING_SERIALIZER = new StringValueSerializer();
        LONG_SERIALIZER = new LongSerializer();
        BOOLEAN_SERIALIZER = new BooleanSerializer();
    }

    public TimedRecord(String name, Long id, String type, String value, String source) {
        this.name = name;
        this.id = id;
        this.type = type;
        this.value = value;
        this.createdAt = System.currentTimeMillis();
        this.source = source;
    }
}
