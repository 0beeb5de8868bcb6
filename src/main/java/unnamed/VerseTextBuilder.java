package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the text of a line into plain text: "\w grace|lemma="x"\w*" leaves "grace" with a \w
 * style, "\f + \fr 1:1 \ft note\f*" leaves nothing but a footnote at that place, and a "\x ...\x*"
 * cross reference is dropped. Offsets are moved by the offset given to append.
 */
public final class VerseTextBuilder {
    private static final Pattern MARKER = Pattern.compile("\\\\\\+?([a-z]+\\d*)(\\*|\\s?)");

    public String text = "";
    private List spans = new ArrayList();
    private List styles = new ArrayList();

    public final void append(String line, int offset) {
        spans = new ArrayList();
        styles = new ArrayList();
        StringBuilder out = new StringBuilder();
        Deque<Object[]> open = new ArrayDeque<>();
        Matcher matcher = MARKER.matcher(line == null ? "" : line);
        int position = 0;
        while (matcher.find()) {
            out.append(attributeless(line.substring(position, matcher.start()), open));
            position = matcher.end();
            String marker = matcher.group(1);
            boolean closing = "*".equals(matcher.group(2));
            if (!closing && (marker.equals("f") || marker.equals("x"))) {
                int end = line.indexOf("\\" + marker + "*", position);
                String note = line.substring(position, end == -1 ? line.length() : end);
                position = end == -1 ? line.length() : end + marker.length() + 2;
                matcher.region(position, line.length());
                if (marker.equals("f")) {
                    spans.add(new Footnote(offset + out.length(), noteText(note)));
                }
            } else if (!closing) {
                open.push(new Object[]{marker, out.length()});
            } else if (!open.isEmpty() && open.peek()[0].equals(marker)) {
                Object[] style = open.pop();
                styles.add(new InlineStyle(marker, offset + (int) style[1], offset + out.length()));
            }
        }
        out.append(attributeless(line == null ? "" : line.substring(position), open));
        text = out.toString();
    }

    /**
     * Inside a \w word the attributes after '|' are not text.
     */
    private static String attributeless(String text, Deque<Object[]> open) {
        int bar = text.indexOf('|');
        return bar != -1 && !open.isEmpty() && open.peek()[0].equals("w") ? text.substring(0, bar) : text;
    }

    /**
     * The note's caller ("+") and its \fr reference are dropped, the other note markers kept as
     * text.
     */
    private static String noteText(String note) {
        String body = note.trim();
        int space = body.indexOf(' ');
        body = space == -1 ? "" : body.substring(space + 1);
        StringBuilder text = new StringBuilder();
        for (String part : body.split("\\\\")) {
            if (part.isEmpty() || part.startsWith("fr ")) continue;
            int start = part.indexOf(' ');
            text.append(start == -1 ? "" : part.substring(start + 1));
        }
        return text.toString().trim();
    }

    public final List getSpans() {
        return spans;
    }

    public final List getStyles() {
        return styles;
    }
}
