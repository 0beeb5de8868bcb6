package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class BundleUtils {

    /**
     * Drops the level digits of a marker: "\q1" and "\q2" give "\q".
     */
    public static String normalizeTag(String tag) {
        int end = tag.length();
        while (end > 0 && Character.isDigit(tag.charAt(end - 1))) {
            end--;
        }
        return tag.substring(0, end);
    }

    /**
     * Writes the zip stream's current entry to the file, making its folder first.
     */
    public static void writeEntry(InputStream zipStream, File target) throws IOException {
        File parent = target.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = zipStream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
