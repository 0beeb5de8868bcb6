package unnamed;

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
}
