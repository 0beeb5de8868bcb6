/*
 * Singleton encoder that writes a record's content under the "content" field key.
 */
package unnamed;

import java.io.IOException;

public final class ContentEncoder implements Encoder {
    public static final ContentEncoder INSTANCE = new ContentEncoder();
    public static final FieldDescriptor CONTENT_KEY = FieldDescriptor.of("content");

    @Override
    public final void encode(Object value, Object encoding) throws IOException {
        // The casts throw ClassCastException unless value is a ContentRecord and encoding is an
        // ObjectEncoderContext.
        ContentHolder obj = (ContentHolder)value;
        ((ObjectEncoderContext)encoding).add(CONTENT_KEY, ((ContentRecord)obj).content);
    }
}
