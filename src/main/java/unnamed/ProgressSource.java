package unnamed;

public final class ProgressSource extends RequestBodyBase {
    // 0: the source is a byte string, otherwise: another request body to delegate to.
    public final int variant;
    public final az0 requestSource;
    public final Object source;

    public ProgressSource(im byteString, az0 mediaType) {
        this.variant = 0;
        this.source = byteString;
        this.requestSource = mediaType;
    }

    @Override
    public final long contentLength() {
        switch (this.variant) {
            case 0:
                // Variant 0 reports the byte string's c() as its length.
                return ((im) this.source).c();
            default:
                return ((RequestBodyBase) this.source).contentLength();
        }
    }

    @Override
    public final az0 contentType() {
        // Neither variant overrides this, so both return the media type given at construction.
        switch (this.variant) {
        }
        return this.requestSource;
    }

    @Override
    public final void writeTo(rl bufferedSink) {
        switch (this.variant) {
            case 0:
                // Writes the whole byte string to the sink in one call.
                bufferedSink.I((im) this.source);
                return;
            default:
                ((RequestBodyBase) this.source).writeTo(bufferedSink);
                return;
        }
    }

    /**
     * Variant 1 takes its length and bytes from the wrapped body but its media type from this
     * argument.
     */
    public ProgressSource(RequestBodyBase requestBodyBase, az0 mediaType) {
        this.variant = 1;
        this.source = requestBodyBase;
        this.requestSource = mediaType;
    }
}
