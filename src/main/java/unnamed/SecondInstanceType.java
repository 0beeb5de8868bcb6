package unnamed;

/**
 * The type of SharedInstances.SECOND_INSTANCE; kind is the branch R8 gave it among the classes it
 * merged.
 */
public final class SecondInstanceType {
    public final int kind;

    public SecondInstanceType(int kind) {
        this.kind = kind;
    }
}
