/*
 * Implements the ProtobufAnnotation interface as a plain value object, so a tag number and an
 * IntEncoding can be used where that annotation is expected. equals and hashCode both depend on
 * the two fields, and toString prints them in an annotation-style form.
 */
package unnamed;

public final class ProtobufAnnotationImpl implements ProtobufAnnotation {
    public final int tag;
    public final IntEncoding intEncoding;

    public ProtobufAnnotationImpl(int tag, IntEncoding intEncoding) {
        this.tag = tag;
        this.intEncoding = intEncoding;
    }

    @Override
    public final Class annotationType() {
        // Reports the annotation interface rather than this class, as annotation instances do.
        return ProtobufAnnotation.class;
    }

    @Override
    public final boolean equals(Object o) {
        // Only other ProtobufAnnotationImpl objects can be equal; other implementations of the
        // interface never are.
        if (this == o) {
            return true;
        } else if (!(o instanceof ProtobufAnnotationImpl)) {
            return false;
        } else {
            ProtobufAnnotation other = (ProtobufAnnotation)o;
            return this.tag == ((ProtobufAnnotationImpl)other).tag && this.intEncoding.equals(((ProtobufAnnotationImpl)other).intEncoding);
        }
    }

    @Override
    public final int hashCode() {
        // Combines both fields, each XORed with a fixed constant; objects that are equal always
        // share a hash code.
        return (this.tag ^ 0xde0d66) + (this.intEncoding.hashCode() ^ 0x79ad669e);
    }

    @Override
    public final String toString() {
        return "@com.google.firebase.encoders.proto.Protobuf(" + "tag=" + this.tag + ", intEncoding=" + this.intEncoding + ")";
    }
}
