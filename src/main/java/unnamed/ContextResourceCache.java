/*
 * Wraps either a ge0 or a u70 built from the context in m70; only the context-only constructor
 * sets the inherited b to 1.
 */
package unnamed;

import android.content.Context;

public final class ContextResourceCache extends m70 {
    public ContextResourceCache(Context context, b6 object) {
        super(new ge0(context, object));
    }

    public ContextResourceCache(Context context) {
        super(new u70(context));
        this.b = 1;
    }

    public static final d70 CACHE = new d70(8);

}
