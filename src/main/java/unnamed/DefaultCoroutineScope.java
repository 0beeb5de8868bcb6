/*
 * Subclass of kq2 constructed with the value returned by ok2.o().
 */
package unnamed;

public final class DefaultCoroutineScope extends kq2 {

    public DefaultCoroutineScope() {
        super(ok2.o());
    }
}
