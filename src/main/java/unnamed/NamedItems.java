/*
 * Pairs a name with a list of items; the static block sets DEFAULT_CODE to 0.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class NamedItems {

    public static final int DEFAULT_CODE;
    public final String name;
    public final List items;

    public NamedItems(String name, List items) {
        this.name = name;
        this.items = items;
    }

    static {
        DEFAULT_CODE = 0;
        Collections.unmodifiableList((List) new ListHolder(14, (DefaultConstructorMarker) null).values);
    }
}
