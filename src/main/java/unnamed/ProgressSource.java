/*
 * Request body that writes either a fixed byte string or the output of another request body,
 * chosen by which constructor is used. Length and writing both dispatch on the variant. For both
 * variants, the reported content type is the media type given at construction.
 */
package unnamed;

import java.io.IOException;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.ByteString;

public final class ProgressSource extends RequestBody {
    // 0: the source is a byte string, otherwise: another request body to delegate to.
    public final int variant;
    /**
     * This type is returned by contentType even when a wrapped body has a different type of its
     * own.
     */
    public final MediaType requestSource;
    public final Object source;

    public ProgressSource(ByteString byteString, MediaType mediaType) {
        this.variant = 0;
        this.source = byteString;
        this.requestSource = mediaType;
    }

    @Override
    public final long contentLength() throws IOException {
        switch (this.variant) {
            case 0:
                // A byte string knows its size, so the exact length is known up front; a 12-byte
                // string gives 12.
                return ((ByteString) this.source).size();
            default:
                // The wrapped body's length is passed through unchanged, including -1 when that
                // body reports its length as unknown.
                return ((RequestBody) this.source).contentLength();
        }
    }

    @Override
    public final MediaType contentType() {
        switch (this.variant) {
        }
        return this.requestSource;
    }

    @Override
    public final void writeTo(BufferedSink bufferedSink) throws IOException {
        switch (this.variant) {
            case 0:
                bufferedSink.write((ByteString) this.source);
                return;
            default:
                ((RequestBody) this.source).writeTo(bufferedSink);
                return;
        }
    }

    public ProgressSource(RequestBody requestBodyBase, MediaType mediaType) {
        this.variant = 1;
        this.source = requestBodyBase;
        this.requestSource = mediaType;
    }
}
