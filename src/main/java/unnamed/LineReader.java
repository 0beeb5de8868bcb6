/*
 * Reads a UTF-8 stream line by line through a 51,200-character buffer while watching for marker
 * lines. Each line is checked by a MarkerMatcher: a "c" marker stores its number in lastCategory
 * and resets lastVersion to 1, and a "v" marker stores its number in lastVersion. Lines are
 * returned unchanged either way.
 */
package unnamed;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public final class LineReader {

    public final MarkerMatcher parser = new MarkerMatcher(0);
    public BufferedReader reader;
    public int lastCategory = 0;
    public int lastVersion = 1;

    public LineReader(InputStream stream) {
        try {
            reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"), 50 * 1024);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void close() {
        try {
            reader.close();
        } catch (IOException e) {

            Log.e("k81", Log.getStackTraceString(e));
        }
    }

    public String readLine() throws IOException {

        String line = reader.readLine();

        // A null line at end of stream skips matching and leaves both fields as they were.
        if (line != null && parser.matches(line)) {
            String key = parser.marker();
            if ("c".compareTo(key) == 0) {
                lastCategory = parser.number;
                lastVersion = 1;
            } else if ("v".compareTo(key) == 0) {
                lastVersion = parser.number;
            }
        }

        return line;
    }
}
