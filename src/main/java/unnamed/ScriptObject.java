/*
 * Map-backed object value for a script runtime. Properties are stored by name, and assigning null
 * deletes a property. A missing property reads as ValueInterface.UNDEFINED. Equality and hashing
 * follow the map's contents. Calls to "toString" are handled here; all other calls go to
 * ArgumentChecker.callMethod.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ScriptObject implements ValueInterface, BooleanValue {
    public final HashMap<String, ValueInterface> map = new HashMap<>();

    @Override
    public final ValueInterface deepCopy() {
        ScriptObject result = new ScriptObject();

        // Values that are BooleanValue instances (other than script objects) are shared, all others are copied
        for (Map.Entry<String, ValueInterface> e: map.entrySet()) {
            // BooleanValue entries that are not script objects are shared between original and copy,
            // so a change made through one is seen by both. All other values are copied recursively.
            if(e.getValue() instanceof BooleanValue && !(e.getValue() instanceof ScriptObject)) {
                result.map.put(e.getKey(), e.getValue());
            } else {
                result.map.put(e.getKey(), e.getValue().deepCopy());
            }
        }

        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (!(obj instanceof ScriptObject innerHashMap))
            return false;

        return map.equals(innerHashMap.map);
    }

    @Override
    public final Iterator<ValueInterface> keyIterator() {
        return new KeyIterator(map.keySet().iterator());
    }

    @Override
    public final void put(String name, ValueInterface value) {
        if (value == null) {
            map.remove(name);
        } else {
            map.put(name, value);
        }
    }

    @Override
    public final ValueInterface get(String name) {
        // The lookup is split into two steps so that a missing key returns UNDEFINED instead of
        // null.
        if (map.containsKey(name)) {
            return map.get(name);
        }
        return ValueInterface.UNDEFINED;
    }

    /**
     * This method is not final, unlike the others, so subclasses can add their own methods here.
     */
    @Override
    public ValueInterface call(String name, CallContext callContext, List<ValueInterface> args) {
        if ("toString".equals(name))
            return new StringValue(this.toString());

        return ArgumentChecker.callMethod(this, new StringValue(name), callContext, args);
    }

    @Override
    public final String toString() {
        StringBuilder str = new StringBuilder("{");

        if (!map.isEmpty()) {
            // Keys come in HashMap order. For example, {a=1, b=2} might print as "{a: 1,b: 2}",
            // and an empty map prints "{}".
            for (String k : map.keySet()) {
                str.append(String.format("%s: %s,", k, map.get(k)));
            }

            // Removes the trailing comma added after the last entry.
            str.deleteCharAt(str.lastIndexOf(","));
        }
        return str.append("}").toString();
    }

    @Override
    public final Double toNumber() {
        return Double.NaN;
    }

    @Override
    public final String getClassName() {
        return "[object Object]";
    }

    @Override
    public final Boolean toBoolean() {
        return true;
    }

    @Override
    public final boolean has(String name) {
        return map.containsKey(name);
    }

    @Override
    public final int hashCode() {
        return map.hashCode();
    }
}
