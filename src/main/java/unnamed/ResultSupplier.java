/*
 * Defers a call to m on the object held in repository.c until compute() runs. Kind 0 unboxes the
 * result as a Boolean, and any other kind casts it to Iterable.
 */
package unnamed;

public final class ResultSupplier implements qw1 {

    public final int kind;

    public final t42 repository;

    public final od spec;

    @Override
    public final Object compute() {
        switch (kind) {
            case 0:
                {
                    al1 store = (al1) repository.c;
                    // Both branches wrap the same store and spec; this one passes 0, the default
                    // passes 1, and the cast of the result differs.
                    return ((Boolean) store.m(new vk1(store, spec, 0))).booleanValue();
                }
            default:
                {
                    al1 store = (al1) repository.c;
                    return (Iterable) store.m(new vk1(store, spec, 1));
                }
        }
    }

    public ResultSupplier(t42 repository, od spec, int kind) {
        this.kind = kind;
        this.repository = repository;
        this.spec = spec;
    }
}
