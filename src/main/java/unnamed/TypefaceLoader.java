/*
 * Loads typefaces by name and caches them for the life of the process in one shared Hashtable
 * keyed by the requested name. A name matching one of four system families is created by family
 * name; any other name is treated as an asset path.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.Hashtable;

public abstract class TypefaceLoader {
    public static final Hashtable typefaceCache = new Hashtable();
    public static final String[] builtInFamilies = {"monospace", "sans-serif", "sans-serif-light", "serif"};

    public static Typeface loadTypeface(Context context, String file) {

        if (file == null) {
            return null;
        }

        // Lookup, load and store all happen under one lock, so concurrent callers asking for the
        // same name load it only once.
        synchronized (typefaceCache) {

            if (!typefaceCache.containsKey(file)) {

                try {
                    // system font families are created by name, anything else is loaded from the assets
                    boolean builtIn = false;
                    for (int i = 0; i < builtInFamilies.length; i++) {
                        if (builtInFamilies[i].equals(file)) {
                            builtIn = true;
                            break;
                        }
                    }
                    Typeface t = builtIn ? Typeface.create(file, Typeface.NORMAL) : Typeface.createFromAsset(context.getAssets(), file);
                    typefaceCache.put(file, t);
                } catch (Exception e) {
                    Log.e("Typefaces", "Could not get typeface '" + file + "' because " + e.getMessage());
                    return null;
                }

            }
            return (Typeface) typefaceCache.get(file);
        }
    }
}
