/*
 * Binds one named value into an HttpRequestBuilder: as a form field when mode is nonzero, and as a
 * query parameter when mode is zero. A null value, or a value the converter turns into null, adds
 * nothing.
 */
package unnamed;

import java.util.Objects;

public final class NamedHeaderValue extends ParameterBinder {
    public final int mode;
    public final String name;
    public final StringConverter converter;
    public final boolean encoded;

    public NamedHeaderValue(String name, boolean encoded, int conversions) {
        super(18);
        ImportExportCompanion defaultConverter = ImportExportCompanion.INSTANCE;
        this.mode = conversions;
        // A null name fails here with a NullPointerException carrying "name == null".
        this.name = (String)Objects.requireNonNull(name, "name == null");
        // The converter is always the ImportExportCompanion singleton, whatever arguments are
        // passed.
        this.converter = (StringConverter)defaultConverter;
        this.encoded = encoded;
    }

    @Override
    public final void bindValue(HttpRequestBuilder builder, Object value) {
        if (this.mode != 0) {
            if (value != null) {
                String converted = (String)this.converter.convert(value);
                if (converted != null) {
                    builder.addFormField(this.name, converted, this.encoded);
                }
            }
        } else if (value != null) {
            String converted = (String)this.converter.convert(value);
            if (converted != null) {
                builder.addQueryParameter(this.name, converted, this.encoded);
            }
        }

    }
}
