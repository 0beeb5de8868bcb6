package unnamed;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A list of values, made with its defaults (the mask names the defaulted parameters).
 */
public final class ListHolder {
    public final List<Object> values = new ArrayList<>();

    public ListHolder(int defaultsMask, DefaultConstructorMarker marker) {
    }
}
