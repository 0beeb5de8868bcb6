/*
 * Converts a tagged path error union to and from JSON. The variants carrying data, path_lookup and
 * path_write, travel as an object holding the tag and a field of the same name, whose value goes
 * through the matching nested serializer. The data-free variants travel as a bare string.
 * deserialize accepts either shape for any tag and maps an unknown tag to OTHER, while serialize
 * picks the shape from the value's tag.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonParseException;

public final class PathErrorSerializer extends JsonValueSerializer {
    public static final PathErrorSerializer INSTANCE;

    static {
        INSTANCE = new PathErrorSerializer();
    }

    @Override
    public final Object deserialize(JsonTokenReader parser) {
        try {
            boolean collapsed;
            String tag;
            // A bare string is the collapsed form: the string itself is the tag and no object
            // surrounds it, so no end-object check follows later.
            if(parser.currentToken == TokenType.VALUE_STRING) {
                collapsed = true;
                tag = StoneParsers.readStringValue(parser);
                parser.nextToken();
            }
            else {
                collapsed = false;
                StoneParsers.expectStartObject(parser);
                tag = StoneTagReader.readTag(parser);
            }
            // An object with no tag is rejected.
            if(tag == null) {
                throw new JsonParseException(parser, "Required field missing: .tag");
            }
            PathError pathError;
            if("path_lookup".equals(tag)) {
                StoneParsers.expectField("path_lookup", parser);
                PathLookup pathLookup = (PathLookup)PathLookupSerializer.INSTANCE.deserialize(parser);
                PathError tooManyWriteOperations = PathError.TOO_MANY_WRITE_OPERATIONS;
                // A null nested value is rejected rather than stored in the error.
                if(pathLookup == null) {
                    throw new IllegalArgumentException("Value is null");
                }
                PathErrorTag errorTag = PathErrorTag.PATH_LOOKUP;
                pathError = new PathError();
                pathError.tag = errorTag;
                pathError.pathLookup = pathLookup;
            }
            else if("path_write".equals(tag)) {
                StoneParsers.expectField("path_write", parser);
                PathWrite pathWrite = (PathWrite)PathWriteSerializer.INSTANCE.deserialize(parser);
                PathError tooManyWriteOperations = PathError.TOO_MANY_WRITE_OPERATIONS;
                if(pathWrite == null) {
                    throw new IllegalArgumentException("Value is null");
                }
                PathErrorTag errorTag = PathErrorTag.PATH_WRITE;
                pathError = new PathError();
                pathError.tag = errorTag;
                pathError.pathWrite = pathWrite;
            }
            else if("too_many_write_operations".equals(tag)) {
                pathError = PathError.TOO_MANY_WRITE_OPERATIONS;
            }
            else if("too_many_files".equals(tag)) {
                pathError = PathError.TOO_MANY_FILES;
            }
            else {
                // Any unrecognised tag becomes OTHER instead of failing.
                pathError = PathError.OTHER;
            }
            if(!collapsed) {
                // Fields after the ones read are skipped so that the closing brace can be checked.
                StoneParsers.skipFields(parser);
                StoneParsers.expectEndObject(parser);
            }
            return pathError;
        }
        catch(Throwable thrown) {
            // sneakyThrow never returns. The outer throw only ends the path for the compiler, and
            // the caught exception propagates unchanged, checked or not.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void serialize(Object value, JsonWriterBase writer) {
        PathError pathError = (PathError)value;
        // Cases follow the ordinal of PathErrorTag, so they assume its constants are declared in
        // this order: path lookup, path write, too many write operations, too many files. Any
        // later constant is written as other.
        switch(pathError.tag.ordinal()) {
            case 0: {
                writer.writeStartObject();
                writeTag("path_lookup", writer);
                writer.writeFieldName("path_lookup");
                PathLookupSerializer.INSTANCE.writeValue(pathError.pathLookup, writer);
                writer.writeEndObject();
                break;
            }
            case 1: {
                writer.writeStartObject();
                writeTag("path_write", writer);
                writer.writeFieldName("path_write");
                PathWriteSerializer.INSTANCE.writeValue(pathError.pathWrite, writer);
                writer.writeEndObject();
                break;
            }
            case 2: {
                writer.writeString("too_many_write_operations");
                break;
            }
            case 3: {
                writer.writeString("too_many_files");
                break;
            }
            default: {
                writer.writeString("other");
            }
        }
    }

    // Rethrows checked parser exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
