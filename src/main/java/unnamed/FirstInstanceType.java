package unnamed;

/**
 * The type of SharedInstances.FIRST_INSTANCE; kind is the branch R8 gave it among the classes it
 * merged.
 */
public final class FirstInstanceType {
    public final int kind;

    public FirstInstanceType(int kind) {
        this.kind = kind;
    }
}
