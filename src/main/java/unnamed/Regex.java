/*
 * Holds a Pattern compiled once at construction and offers splitting, whole-input matching and the
 * source text. A malformed pattern throws PatternSyntaxException from the constructor.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Represents an immutable regular expression.
 */
public final class Regex implements Serializable {
    public final Pattern pattern;

    public Regex(String pattern) {
        Pattern compile = Pattern.compile(pattern);
        KotlinHelpers.checkNotNullExpressionValue(compile, "Pattern.compile(pattern)");
        this.pattern = compile;
    }

    /**
     * With no match, the result is the whole input as one element. Otherwise the pieces between
     * matches are kept, including empty ones at either end: "," on "a,,b," gives "a", "", "b", "".
     * The limit check runs on the constant 0, so the number of pieces is not capped.
     */
    public final List split(CharSequence input) {
        KotlinHelpers.checkNotNullParameter(input, "input");
        int start = 0;
        StringHelpers.requireNonNegativeLimit(0);
        Matcher matcher = this.pattern.matcher(input);
        if (!matcher.find()) {
            return ListHelpers.listOf(input.toString());
        }
        ArrayList result = new ArrayList(10);
        do {
            result.add(input.subSequence(start, matcher.start()).toString());
            start = matcher.end();
        } while (matcher.find());
        result.add(input.subSequence(start, input.length()).toString());
        return result;
    }

    /**
     * The whole input must match, not a substring: "a+" matches "aaa" but not "baa".
     */
    public final boolean matches2(CharSequence input) {
        KotlinHelpers.checkNotNullParameter(input, "input");
        return this.pattern.matcher(input).matches();
    }

    @Override
    public final String toString() {
        String pattern = this.pattern.toString();
        KotlinHelpers.checkNotNullExpressionValue(pattern, "nativePattern.toString()");
        return pattern;
    }
}
