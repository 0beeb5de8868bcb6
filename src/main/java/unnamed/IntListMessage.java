/*
 * Holds a message with an optional int id, whose presence is tracked by a bit, and a list of longs
 * that starts as a shared empty list. Static methods change an instance directly. dynamicMethod
 * answers the base class's numbered requests with a marker value, message info, new instances, a
 * builder or the default instance. The static block registers the single default instance with the
 * base class.
 */
package unnamed;

import java.util.List;

public final class IntListMessage extends MessageBase {

    private static final IntListMessage DEFAULT_INSTANCE = new IntListMessage();
    private int bitField0;
    private int id;
    private ProtoList values = PackedLongList.EMPTY;

    public static void addAllValues(IntListMessage message, Iterable iterable) {
        ProtoList protoList = message.values;
        // An immutable list, such as the shared empty one, is swapped for a mutable copy before
        // anything is added, so appends only touch this message's own list.
        if (!((ListBase) protoList).isMutable) {
            message.values = MessageBase.mutableCopy(protoList);
        }
        ListOps.addAll(iterable, message.values);
    }

    static {
        MessageBase.registerDefaultInstance(IntListMessage.class, DEFAULT_INSTANCE);
    }

    public static void setId(IntListMessage message, int value) {
        // Bit 0 records that an id was set, which lets hasId tell an explicit 0 apart from an
        // unset id.
        message.bitField0 |= 1;
        message.id = value;
    }

    public final List getValuesList() {
        return values;
    }

    public final long getValue(int index) {
        return ((PackedLongList) values).getLong(index);
    }

    public final int getValuesCount() {
        return ((PackedLongList) values).size;
    }

    public final int getId() {
        return id;
    }

    public final boolean hasId() {
        return (bitField0 & 1) != 0;
    }

    @Override
    public final Object dynamicMethod(int method) {
        // Requests are numbered from 1: 1 gives the byte 1, 3 gives message info, 4 a new message,
        // 5 a builder, 6 the default instance, and any other number gives null.
        int ordinal = method - 1;
        if (ordinal != 0) {
            if (ordinal != 2) {
                if (ordinal != 3) {
                    if (ordinal != 4) {
                        return ordinal != 5 ? null : DEFAULT_INSTANCE;
                    }
                    return new IntListMessageBuilder();
                }
                return new IntListMessage();
            }
            return new MessageInfoData(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
        }
        return (byte) 1;
    }

    public static IntListMessageBuilder newBuilder() {
        return (IntListMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static IntListMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

}
