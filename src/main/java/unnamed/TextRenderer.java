/*
 * Builds the spanned chapter text block by block. Headings get size, face and colour spans;
 * paragraph kinds add line breaks or, when isPoetic, an indented line. Verse text is appended with
 * its number, inline bold or italic spans, a bookmark background and a SelectionSpan. An open
 * indent is carried across blocks in indentStart until the next line break or the end.
 */
package unnamed;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Turns a parsed chapter (BatchQueue.ready: headings, paragraph breaks and verse text blocks) into
 * the spanned text of a BibleTextView2. Each verse text block gets a SelectionSpan for its verse.
 */
public abstract class TextRenderer {

    public final TextView textView;
    public SpanClickListener listener;
    public TextStyle style;
    /**
     * The typeface style of the verse numbers (TextDefaults).
     */
    public int markerWidth = TextDefaults.defaultMarkerWidth;

    /**
     * Offset where the open indented line began, or -1 when none is open; render resets it, so a
     * renderer can be reused.
     */
    private int indentStart = -1;

    public TextRenderer(TextView textView, SpanClickListener listener, TextStyle style) {
        this.textView = textView;
        this.listener = listener;
        this.style = style;
    }

    /**
     * Whether poetry lines and list items keep their own indented lines.
     */
    public abstract boolean isPoetic();

    public Spannable render(BatchQueue data) {
        SpannableStringBuilder out = new SpannableStringBuilder();
        indentStart = -1;
        for (Object block : data.ready) {
            if (block instanceof SectionBlock) {
                appendHeading(out, (SectionBlock) block);
            } else if (block instanceof ParagraphKind) {
                appendBreak(out, (ParagraphKind) block);
            } else if (block instanceof TrackedSet) {
                appendVerseText(out, (TrackedSet) block, data);
            }
        }
        // Closes an indent still open after the last block.
        endIndent(out);
        return out;
    }

    /**
     * Ends the current line at most once: repeated calls add no blank lines, and nothing is added
     * at the very start.
     */
    private void newLine(SpannableStringBuilder out) {
        endIndent(out);
        if (out.length() > 0 && out.charAt(out.length() - 1) != '\n') {
            out.append('\n');
        }
    }

    private void endIndent(SpannableStringBuilder out) {
        // The margin is set only when text followed the indent start, so an empty indent leaves no
        // span; 24dp is converted to pixels.
        if (indentStart != -1 && indentStart < out.length()) {
            int indent = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f,
                    textView.getResources().getDisplayMetrics());
            out.setSpan(new LeadingMarginSpan.Standard(indent), indentStart, out.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        indentStart = -1;
    }

    private void appendHeading(SpannableStringBuilder out, SectionBlock section) {
        newLine(out);
        // A heading below other text also gets a blank line above it.
        if (out.length() > 0) {
            out.append('\n');
        }
        int start = out.length();
        out.append(section.header.text.trim());
        // Levels: 1 \ms, 2 \mt, 3 \s and \d, 4 \sp and \iex, 5 \mr.
        float size = section.level == 2 ? 1.4f : section.level == 1 ? 1.2f : section.level == 3 ? 1.1f : 0.9f;
        // Levels 1 to 3 are bold at 1.2, 1.4 and 1.1 times size; any other level is italic at 0.9.
        int face = section.level <= 3 ? Typeface.BOLD : Typeface.ITALIC;
        out.setSpan(new StyleSpan(face), start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        out.setSpan(new RelativeSizeSpan(size), start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        out.setSpan(new ForegroundColorSpan(style.headingColor), start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        out.append('\n');
    }

    private void appendBreak(SpannableStringBuilder out, ParagraphKind kind) {
        switch (kind) {
            case B:
                newLine(out);
                out.append('\n');
                break;
            case Q:
            case LI:
                // Poetic renderers put each poetry line or list item on its own indented line;
                // others run it on after one space.
                if (isPoetic()) {
                    newLine(out);
                    indentStart = out.length();
                } else if (out.length() > 0 && !Character.isWhitespace(out.charAt(out.length() - 1))) {
                    out.append(' ');
                }
                break;
            default:
                newLine(out);
                break;
        }
    }

    private void appendVerseText(SpannableStringBuilder out, TrackedSet block, BatchQueue data) {
        SearchResult verse = block.owner;
        int start = out.length();
        if (block instanceof VerseMarkerBlock) {
            // A space separates the number from earlier text, and start moves past it so the
            // verse's spans begin at the number.
            if (start > 0 && !Character.isWhitespace(out.charAt(start - 1))) {
                out.append(' ');
                start++;
            }
            out.append(verse.label);
            out.setSpan(new StyledTextSpan(markerWidth, style.verseColor, 2), start, out.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int textStart = out.length();
        String verseText = verse.text;
        // limit and size bound this block's part of verse.text, clamped to its length: length 10,
        // limit 4, size 20 gives 4 to 10; limit 12 gives empty 10 to 10.
        int from = Math.min(block.limit, verseText.length());
        int to = Math.max(from, Math.min(block.size, verseText.length()));
        out.append(verseText, from, to);
        for (Object item : block.items) {
            if (item instanceof InlineStyle) {
                InlineStyle inline = (InlineStyle) item;
                // Shifting by textStart - from and clipping maps text offsets into out: with from
                // 4, a style over 2 to 6 covers the first two appended characters.
                int styleStart = textStart + Math.max(inline.start, from) - from;
                int styleEnd = textStart + Math.min(inline.end, to) - from;
                int face = "bd".equals(inline.marker) ? Typeface.BOLD
                        : "it".equals(inline.marker) || "add".equals(inline.marker) ? Typeface.ITALIC : -1;
                // Only bd, it and add get a face; a style wholly outside the range ends before it
                // starts and is skipped.
                if (face != -1 && styleStart < styleEnd) {
                    out.setSpan(new StyleSpan(face), styleStart, styleEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        // With no number and no text appended, no spans are set.
        if (start == out.length()) {
            return;
        }
        VerseDetails details = TextPersistence.INSTANCE.get(data, verse);
        // A colour of 0 counts as no highlight; 0xFFFF0000 becomes 0x40FF0000.
        if (details != null && details.isBookmarked && details.bookmarkColor != 0) {
            // The bookmark colour at a quarter of its opacity, so the text stays readable.
            out.setSpan(new BackgroundColorSpan((details.bookmarkColor & 0x00FFFFFF) | 0x40000000), start,
                    out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The span covers the number as well as the text, so both belong to the verse's selectable
        // range.
        out.setSpan(new SelectionSpan(verse, listener, style.selectionColor), start, out.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
