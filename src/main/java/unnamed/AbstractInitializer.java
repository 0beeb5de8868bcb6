/*
 * Runs a subclass-supplied setup step once and guards against reuse. initialize calls performInit;
 * only a false result calls d() on the object in t and sets initialized, and checkInitialized
 * throws until that happens.
 */
package unnamed;

public abstract class AbstractInitializer
extends zj2 {
    public boolean initialized;

    public abstract boolean performInit();

    public AbstractInitializer(im2 im22) {
        super(im22);
        ((im2) this.t).X++;
    }

    public final void initialize() {
        if (!this.initialized) {
            // On a true result the flag stays false, so a later initialize call runs performInit
            // again instead of throwing.
            if (!this.performInit()) {
                ((im2) this.t).d();
                this.initialized = true;
                return;
            }
            return;
        }
        throw new IllegalStateException("Can't initialize twice");
    }

    public final void checkInitialized() {
        if (this.initialized) {
            return;
        }
        throw new IllegalStateException("Not initialized");
    }
}
