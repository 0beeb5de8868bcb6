/*
 * A singleton encoder that writes an error's name, code and address under three fixed keys into
 * the encoder context.
 */
package unnamed;

import java.io.IOException;

public final class ErrorInfoEncoder implements Encoder {

    public static final ErrorInfoEncoder INSTANCE = new ErrorInfoEncoder();

    public static final ib0 NAME_KEY = ib0.b("name");
    public static final ib0 CODE_KEY = ib0.b("code");
    public static final ib0 ADDRESS_KEY = ib0.b("address");

    @Override
    public void encode(Object value, Object output) throws IOException {
        // Any other value type fails with a ClassCastException.
        ErrorInfoHolder errorInfoHolder = (ErrorInfoHolder) value;
        j61 objectEncoderContext = (j61) output;
        ErrorInfo errorInfo = (ErrorInfo) errorInfoHolder;
        objectEncoderContext.f(NAME_KEY, errorInfo.name);
        objectEncoderContext.f(CODE_KEY, errorInfo.code);
        objectEncoderContext.e(ADDRESS_KEY, errorInfo.address);
    }
}
