package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Matches a USFM marker line. "\s1 Heading" gives marker "s" and text "Heading"; "\v 3 In ..."
 * gives marker "v", number 3 and text "3 In ...". flags are {@link Pattern} flags.
 */
public class MarkerMatcher {
    public final Matcher matcher;
    /**
     * Leading number of the text, 0 when the text does not start with digits.
     */
    public int number;
    /**
     * Everything after the marker and its whitespace, null when the line holds only the marker.
     */
    public String text;

    public MarkerMatcher(int flags) {
        this("[a-z]+?", flags);
    }

    public MarkerMatcher(String markers, int flags) {
        this.matcher = Pattern.compile("^\\\\(" + markers + ")\\d*(?:\\s+((\\d{0,9}).*))?$", flags).matcher("");
    }

    public boolean matches(String line) {
        if (!matcher.reset(line).matches()) {
            return false;
        }
        text = matcher.group(2);
        String digits = matcher.group(3);
        number = digits == null || digits.isEmpty() ? 0 : Integer.parseInt(digits);
        return true;
    }

    /**
     * The marker of the last matched line, without the backslash and level digits.
     */
    public final String marker() {
        return matcher.group(1);
    }
}
