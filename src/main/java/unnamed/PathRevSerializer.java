/*
 * Reads and writes a struct holding a required path and an optional rev as a JSON object. Reading
 * takes fields in any order, skips unknown ones and fails without a path. Writing emits path first
 * and omits rev when it is null, which reading turns back into null.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonParseException;

public final class PathRevSerializer extends JsonValueSerializer {
    public static final PathRevSerializer INSTANCE;

    static {
        INSTANCE = new PathRevSerializer();
    }

    @Override
    public final Object deserializeStruct(JsonTokenReader parser) {
        try {
            StoneParsers.expectStartObject(parser);
            String tag = StoneTagReader.readTag(parser);
            // This struct has no subtypes, so any tag present is an error.
            if(tag != null) {
                throw new JsonParseException(parser, StringBuilderFactory.concat("No subtype found that matches tag: \"", tag, "\""));
            }
            String path = null;
            String rev = null;
            while(parser.currentToken == TokenType.FIELD_NAME) {
                String fieldName = parser.getCurrentName();
                parser.nextToken();
                if("path".equals(fieldName)) {
                    path = StoneParsers.readStringValue(parser);
                    // The parser is advanced by hand after the path string. The rev branch makes
                    // no such call, leaving the advance to the nullable reader.
                    parser.nextToken();
                    continue;
                }
                if("rev".equals(fieldName)) {
                    rev = (String)NullableSerializers.nullable(TextSerializer.INSTANCE).deserialize(parser);
                    continue;
                }
                // Unknown fields are skipped so that extra fields do not break parsing.
                StoneParsers.skipValue(parser);
            }
            if(path == null) {
                throw new JsonParseException(parser, "Required field \"path\" missing.");
            }
            PathRev pathRev = new PathRev(path, rev);
            StoneParsers.expectEndObject(parser);
            StoneValidators.check(pathRev, INSTANCE.serializeValue(pathRev, true));
            return pathRev;
        }
        catch(Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void serializeStruct(Object value, JsonWriterBase writer) {
        PathRev pathRev = (PathRev)value;
        writer.writeStartObject();
        writer.writeFieldName("path");
        TextSerializer serializer = TextSerializer.INSTANCE;
        serializer.serialize(pathRev.path, writer);
        // Leaving rev out when null keeps an explicit null out of the output.
        if(pathRev.rev != null) {
            writer.writeFieldName("rev");
            NullableSerializers.nullable(serializer).serialize(pathRev.rev, writer);
        }
        writer.writeEndObject();
    }

    // Rethrows checked parser exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
