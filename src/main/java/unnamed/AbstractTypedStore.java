/*
 * Base for typed stores that keep JSON objects under long local ids; subclasses supply the insert,
 * read, update, merge, delete and version operations and the prepare, convert and finish hooks.
 * The constructor checks the type name against one shared regex matcher before storing it.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractTypedStore {
    public final String type;

    /**
     * One Matcher is shared by every instance and is not thread-safe, so it is only reset and run
     * while holding the class lock.
     */
    public static final Matcher TYPE_PATTERN = Pattern.compile("^[a-zA-Z0-9()-]{1,25}$").matcher("");

    /**
     * Validates the {@code type} string, which may only contain
     * {@code [a-zA-Z0-9()-]{1,25}}.
     */
    public AbstractTypedStore(String type) {
        synchronized (AbstractTypedStore.class) {
            TYPE_PATTERN.reset(type);
            // For example "Notes(v2)" passes, while "a b" (space) and the empty string (below the
            // one-character minimum) throw.
            if (!TYPE_PATTERN.matches()) {
                throw new IllegalArgumentException("Type '" + type + "' is not valid! Types names may only contain: a-z, A-Z, 0-9, " +
                        "round brackets and the hyphen-minus character.");
            }
        }
        this.type = type;
    }

    public abstract long insertLocal(JSONObject json) throws JSONException;

    public abstract boolean deleteLocal(long id);

    public abstract long getLocalVersion(long id);

    public abstract JSONObject getLocal(long id);

    public abstract boolean isEqual(JSONObject a, JSONObject b);

    public abstract long getLocalId(JSONObject object);

    public abstract long[] getAllLocalIds();

    public abstract boolean updateLocal(long id, JSONObject json) throws JSONException;

    public abstract JSONObject mergeLocal(long id, JSONObject json);

    public abstract void prepare();

    public abstract JSONObject convert(JSONObject json);

    public abstract void finish();
}
