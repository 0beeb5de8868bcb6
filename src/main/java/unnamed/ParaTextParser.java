/*
 * Turns Bible book files made of marker lines such as \c, \v, \p and \q into a BatchQueue of
 * chapter, section, verse and paragraph blocks. A request first goes through scanBook and
 * scanChapters, which read the whole book once to build one Chapter summary per \c (number, \cp
 * name, lowest and highest verse). The same pass records whether the requested chapter and verse
 * exist. parseVerseRange turns that summary into a chapter/verse window and sends only lines
 * inside it to parseLine; parseChapter sends every line to parseChapterLine. The line handlers
 * share mutable state (currentChapter, currentVerse, currentBook, chapterNumber,
 * verseTextBuilder), so the order of lines matters: a \v opens a verse that later paragraph,
 * poetry and list lines are appended to, and a \c closes it. Translation metadata is loaded lazily
 * by openBook before any handler reads translation.abbreviation.
 */
package unnamed;

import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.syretra.library.usfm.parser.ParaTextParserBase.BibleChapterNotFoundException;
import org.syretra.library.usfm.parser.ParaTextParserBase.BibleVerseNotFoundException;
import org.syretra.library.usfm.parser.ParaTextParserBase.BiblebookNotFoundException;
import org.syretra.library.usfm.parser.ParaTextParserBase.CorruptBibleTranslationException;
import org.syretra.library.usfm.parser.ParaTextParserBase.ParaTextException;
import org.syretra.library.usfm.parser.ParaTextParserBase.TranslationNotFoundException;
import org.syretra.library.usfm.parser.ParaTextParserBase.UnexpectedParaTextException;
import org.syretra.library.usfm.parser.file.BibleFileResolver;
import org.syretra.library.usfm.parser.file.BibleFileResolver.BibleFileNotFoundException;

/**
 * A parser that loads data from the ParaText format.
 */
public final class ParaTextParser {

    /**
     * Log tag used by the warnings for markers that are skipped or cannot be placed.
     */
    private static final String TAG = "ParaTextParser";

    public final Abbreviation translationId;
    public final BibleFileResolver fileResolver;
    /**
     * Cached metadata, null until loadTranslation succeeds; openBook loads it, and
     * parseVerseMarker, startOrphanVerse and both parse methods dereference it.
     */
    public BibleTranslationMetadata translation = null;

    public final MarkerMatcher sectionMatcher;
    public final ChapterMatcher chapterMatcher;
    public final ChapterNameMatcher chapterNameMatcher;
    public final ListItemMatcher listItemMatcher;
    /**
     * One StyleTag reused by every parseVerseMarker call; its number, endNumber, label and text
     * are overwritten per \v line, so they are only meaningful right after that call.
     */
    public final StyleTag verseNumber;
    /**
     * Tokenizer used only by scanChapters; after matches() it exposes marker(), number and text
     * for the matched line.
     */
    public final MarkerMatcher lineTokenizer;
    /**
     * Shared by all handlers; each handler calls append and then reads text, getSpans() and
     * getStyles() straight away, before the next handler runs.
     */
    public final VerseTextBuilder verseTextBuilder;

    //The chapter that is currently open (set by \c)
    public ChapterBlock currentChapter;

    //The verse that is currently open (set by \v, cleared by \c)
    public SearchResult currentVerse;

    /**
     * Set at the start of parseVerseRange and parseChapter; used in verse references and in log
     * messages.
     */
    public BibleBook currentBook;

    /**
     * Chapter of the line being handled, copied from the reader's lastCategory for each line
     * rather than read from the \c marker; a value of 0 tells startOrphanVerse that no chapter is
     * open. scanChapters uses its own local variable of the same name.
     */
    public int chapterNumber;

    /**
     * The verse stats of the previous call to {@link #getVerseStats(RangeSelection)}
     *
     *  chapterCount = verseStats[0];
     * 	verseCount = verseStats[1];
     * 	chapterFound = verseStats[2] == 1;
     * 	verseFound = verseStats[3] == 1;
     * 	isBookPresent = verseStats[4] == 1;
     */
    public int[] verseStats;
    /**
     * Range reported by the last successful parseVerseRange or parseChapter; the same object is
     * stored as that output's config.
     */
    public BibleLocationVerseRange lastReference;
    /**
     * Output of the last successful parseVerseRange or parseChapter.
     */
    public BatchQueue parseResult;

    public ParaTextParser(BibleFileResolver fileResolver, Abbreviation translationId) {
        this.fileResolver = fileResolver;
        this.translationId = translationId;
        this.sectionMatcher = new MarkerMatcher(1);
        this.chapterMatcher = new ChapterMatcher(3);
        this.chapterNameMatcher = new ChapterNameMatcher();
        this.listItemMatcher = new ListItemMatcher(3);
        this.verseNumber = new StyleTag();
        this.lineTokenizer = new MarkerMatcher(0);
        this.verseTextBuilder = new VerseTextBuilder();
        this.currentChapter = null;
        this.currentVerse = null;
        this.currentBook = null;
        this.chapterNumber = 0;
        // Sentinel state: -1 in the three flag slots means no scan has run or the book was
        // missing; isChapterFound and isVerseFound test for 1, so both report false here.
        this.verseStats = new int[]{0, 0, -1, -1, -1};
    }

    /**
     * Return the verse statistics for the given range selection
     *
     * - selection is used to determine the book to scan for chapter/verse statistics
     *
     * Before this method returns, the verse statistics are cached in {@link #verseStats},
     * which contains information about the selection when chapter and verse numbers are used.
     *
     * @param selection is used to determine what part of the Bible book to scan
     * @return the new verse statistics
     */
    public final int[] getVerseStats(RangeSelection selection) {
        // Only BiblebookNotFoundException is turned into the sentinel array; any other exception
        // from scanning propagates and leaves the previous verseStats in place.
        try {
            ItemSequence result = scanBook(selection);
            List<Chapter> chapters = (List<Chapter>) result.items;
            if (chapters.isEmpty()) {
                // A book with no \c lines still counts as present (slot 4 = 1), with zero chapters
                // and verses.
                verseStats = new int[]{0, 0, result.enabled ? 1 : 0, result.required ? 1 : 0, 1};
            } else {
                int currentNumber = chapters.size();
                // The chapter count is the number of the last chapter, not the list size; if the
                // last \c in the file is 50, the count is 50 even when a chapter number is
                // skipped.
                currentNumber = chapters.get(currentNumber - 1).number;
                // Selected chapter is the one whose number equals selection.start; the verse count
                // is its highest verse, or 0 when that chapter does not exist.
                Chapter focus = (Chapter) result.selected;
                verseStats = new int[]{
                        currentNumber,
                        focus == null ? 0 : focus.maxVerse,
                        result.enabled ? 1 : 0,
                        result.required ? 1 : 0,
                        1};
            }
        } catch (BiblebookNotFoundException ignore) {

            // A missing book resets the cache to the same sentinel the constructor uses.
            verseStats = new int[]{0, 0, -1, -1, -1};
        }
        return verseStats;
    }

    /**
     * Opens its own reader and closes it in finally, so the file is released even when
     * scanChapters throws; openBook may throw BiblebookNotFoundException through SneakyThrows.
     */
    public final ItemSequence scanBook(RangeSelection selection) throws BiblebookNotFoundException {
        LineReader lineReader = null;
        try {
            lineReader = openBook(selection.type);
            return scanChapters(lineReader, selection);
        } finally {
            if (lineReader != null) lineReader.close();
        }
    }

    /**
     * This method iterates over all lines containing verse references and counts
     * how many chapters and verses the book contains and additionally determines
     * if the given RangeSelection is fulfilled.
     *
     * Note that this method will not parse verses itself.
     *
     * @param lineReader The opened {@link LineReader}
     * @param chapterFocus The {@link RangeSelection} to scan for
     * @return The verse stats
     */
    @SneakyThrows
    public final ItemSequence scanChapters(LineReader lineReader, RangeSelection chapterFocus) {
        // start is compared with chapter numbers and end with verse numbers below, so here they
        // act as the focus chapter and the focus verse.
        int focusStartNumber = chapterFocus.start;
        int focusEndNumber = chapterFocus.end;

        // Initial capacity only; the list grows past 150 chapters if needed.
        List<Chapter> chapters = new ArrayList<>(150);
        int chapterNumber = 0;
        String chapterName = null;
        // 0 means no verse has been seen yet in the current chapter.
        int chapterMinVerse = 0;
        int chapterMaxVerse = 0;
        boolean chapterFocusMatches = false;
        boolean verseFocusMatches = false;
        Chapter focusedChapter = null;

        try {
            String line = null;
            // Reads the raw reader directly, so the reader's chapter/verse tracking is not used
            // during this scan.
            while ((line = lineReader.reader.readLine()) != null) {
                if (lineTokenizer.matches(line)) {
                    String tag = lineTokenizer.marker();
                    if ("c".compareTo(tag) == 0) {
                        final int newChapterNumber = lineTokenizer.number;
                        // chapterNumber is 0 until the first \c, so the first chapter marker
                        // stores nothing and only opens a chapter.
                        if (chapterNumber != 0) {
                            //Chapter changed, store the previous chapter and start a new one
                            Chapter newChapter = new Chapter(chapterNumber, chapterName, chapterMinVerse, chapterMaxVerse);
                            chapters.add(newChapter);
                            // If the focus chapter number appears more than once, the last stored
                            // copy wins.
                            if (chapterNumber == focusStartNumber) {
                                focusedChapter = chapters.get(chapters.size() - 1);
                            }
                            // Verse bounds restart for the new chapter; the name is cleared on the
                            // next step for the same reason.
                            chapterMinVerse = 0;
                            chapterMaxVerse = 0;
                        }

                        chapterNumber = newChapterNumber;
                        chapterName = null;
                        // Or-assignment keeps the flag true once the focus chapter has been seen.
                        chapterFocusMatches |= chapterNumber == focusStartNumber;
                    } else if ("v".compareTo(tag) == 0) {
                        final int verseNumber = lineTokenizer.number;
                        if (verseNumber > chapterMaxVerse) {
                            chapterMaxVerse = verseNumber;
                        }
                        // Example: verses arrive as 3, 1, 2 → min goes 3 then 1 and max stays 3,
                        // giving bounds 1..3.
                        if (chapterMinVerse == 0 || verseNumber < chapterMinVerse) {
                            chapterMinVerse = verseNumber;
                        }

                        // True only for a verse inside the focus chapter; with start=3 and end=16
                        // it turns true at the first \v 16 after \c 3.
                        verseFocusMatches |= chapterNumber == focusStartNumber && verseNumber == focusEndNumber;
                    } else if ("cp".compareTo(tag) == 0) {
                        // A \cp name belongs to the chapter opened by the latest \c and is cleared
                        // at the next one.
                        chapterName = lineTokenizer.text;
                    }
                }
            }
            // The last chapter has no following \c, so it is stored here; a book with no \c lines
            // yields an empty list.
            if (chapterNumber != 0) {
                Chapter newChapter = new Chapter(chapterNumber, chapterName, chapterMinVerse, chapterMaxVerse);
                chapters.add(newChapter);
                if (chapterNumber == focusStartNumber) {
                    focusedChapter = chapters.get(chapters.size() - 1);
                }
            }
        } catch (IOException e) {
            // SneakyThrows lets this checked exception escape even though the method declares
            // none.
            throw new UnexpectedParaTextException(e);
        }

        return new ItemSequence(chapters, focusedChapter, chapterFocusMatches, verseFocusMatches);
    }

    @SneakyThrows
    public final BibleTranslationMetadata loadTranslation() {
        // Loads at most once per instance; a failed load leaves translation null, so the next call
        // tries again.
        if (translation == null) {
            try (final InputStream inputStream = fileResolver.openMetadata(translationId)) {
                translation = BibleTranslationMetadata.parse(inputStream);
            } catch (BibleFileNotFoundException e) {
                // A missing metadata file means the translation is unknown; read and JSON errors
                // are reported as unexpected instead.
                throw new TranslationNotFoundException(translationId);
            } catch (IOException | JSONException e) {
                throw new UnexpectedParaTextException(e);
            }
        }
        return translation;
    }

    public final boolean isChapterFound() {
        // Reflects only the last getVerseStats call, not the last parse.
        return verseStats[2] == 1;
    }

    public final boolean isVerseFound() {
        return verseStats[3] == 1;
    }

    public final void startChapter(BatchQueue output) {
        // Closing the open verse keeps text after a \c from being appended to a verse of the
        // previous chapter.
        currentVerse = null;
        // Reads chapterMatcher.number, so it must only run right after
        // chapterMatcher.matches(line) has succeeded.
        currentChapter = new ChapterBlock(chapterMatcher.number);
        output.ready.add(currentChapter);
    }

    public final void applyChapterName() {
        // If no chapter has been started yet, the name is only logged and dropped.
        String chapterName = (String) chapterNameMatcher.name;
        if (currentChapter != null) {
            currentChapter.name = chapterName;
        } else {
            Log.w(TAG, "Skipping chapter name marker because it was found before a chapter maker (book=" +
                    currentBook.abbreviation + ", chapter name=" + (String) chapterNameMatcher.name + ")!");
        }
    }

    public final void startHeading(BatchQueue output) {
        // The marker chooses the section level: s and d → 3, sp and iex → 4, ms → 1, mt → 2, mr →
        // 5; any other marker builds no block.
        String tag = sectionMatcher.marker();
        String heading = sectionMatcher.text;

        // Headings stand on their own, so their text is laid out from offset 0.
        verseTextBuilder.append(heading, 0);
        SectionHeader header = new SectionHeader(verseTextBuilder.text);

        SectionBlock section = null;
        switch (tag) {
            case "s":
            case "d":
                section  = new SectionBlock(header, 3);
                break;
            case "sp":
            case "iex":
                section =  new SectionBlock(header, 4);
                break;
            case "ms":
                section =  new SectionBlock(header, 1);
                break;
            case "mt":
                section =  new SectionBlock(header, 2);
                break;
            case "mr":
                section = new SectionBlock(header, 5);
                break;
        }

        // For an unlisted marker nothing is emitted, even though the builder has already been
        // appended to.
        if (section != null) {
            final List styles = verseTextBuilder.getStyles();
            section.styles.addAll(styles);
            // The header goes to the pending list and the block to the ready list, matching how
            // verses are split in parseVerseMarker.
            output.pending.add(header);
            output.ready.add(section);
        }
    }

    public final void addListItem(BatchQueue output) throws ParaTextException {
        final String text = (String) this.listItemMatcher.text;
        if (text != null) {
            // List text outside any verse gets a synthetic verse 1; startOrphanVerse may still
            // leave currentVerse null when no chapter is open.
            if (currentVerse == null) {
                startOrphanVerse(output);
            }

            if (currentVerse != null) {
                // Example: current verse text of length 16 gives start 18, the first character
                // after the "\n\t" joined on below; end is start plus the new text's length.
                final int start = currentVerse.text.length() + 2; //+2 for the \n\t
                verseTextBuilder.append(text, start);
                String verseText = verseTextBuilder.text;
                int end = start + verseText.length();

                currentVerse.text = currentVerse.text + "\n\t" + verseText;
                currentVerse.addSpans(verseTextBuilder.getSpans());
                // Ties the range start..end of the verse text to its spans and styles; the LI kind
                // marker is added just before it in the ready list.
                TrackedSet result = new TrackedSet(currentVerse, start, end, verseTextBuilder.getSpans());
                result.addAll(verseTextBuilder.getStyles());
                output.ready.add(ParagraphKind.LI);
                output.ready.add(result);
            } else {
                // Without a verse to attach to, only the kind marker is emitted and the text is
                // dropped.
                output.ready.add(ParagraphKind.LI);
            }
        } else {
            output.ready.add(ParagraphKind.LI);
        }
    }

    public final void addParagraph(String tag, String text, BatchQueue output) throws ParaTextException {
        // A \b marker starts a blank line instead of a paragraph
        final boolean justStartNewParagraph = "\\b".compareTo(tag) == 0;

        // Null or empty text emits only the paragraph kind, with no text block.
        if (text != null && text.length() > 0) {
            if (currentVerse == null) {
                startOrphanVerse(output);
            }

            if (currentVerse != null) {
                // Example: verse text "abc" (length 3) gives start 4, just past the "\n"
                // separator.
                final int start = currentVerse.text.length() + 1; //+1 for the \n
                verseTextBuilder.append(text, start);
                String verseText = verseTextBuilder.text;
                final int end = start + verseText.length();

                currentVerse.text = currentVerse.text + "\n" + verseText;
                currentVerse.addSpans(verseTextBuilder.getSpans());
                TrackedSet result = new TrackedSet(currentVerse, start, end, verseTextBuilder.getSpans());
                result.addAll(verseTextBuilder.getStyles());
                // \b produces a B kind and every other paragraph marker a P kind; the kind always
                // comes before its text block.
                output.ready.add(justStartNewParagraph ? ParagraphKind.B : ParagraphKind.P);
                output.ready.add(result);
            } else {
                output.ready.add(justStartNewParagraph ? ParagraphKind.B : ParagraphKind.P);
            }

        } else {
            output.ready.add(justStartNewParagraph ? ParagraphKind.B : ParagraphKind.P);
        }
    }

    public final void addPoetryLine(String text, BatchQueue output) throws ParaTextException {
        // Only null skips the text here; an empty string is still joined on as a new line, unlike
        // addParagraph.
        if (text != null) {
            if (currentVerse == null) {
                startOrphanVerse(output);
            }

            if (currentVerse != null) {
                final int start = currentVerse.text.length() + 1; //+1 for the \n
                verseTextBuilder.append(text, start);
                String verseText = verseTextBuilder.text;
                int end = start + verseText.length();

                currentVerse.text = currentVerse.text + "\n" + verseText;
                currentVerse.addSpans(verseTextBuilder.getSpans());
                TrackedSet result = new TrackedSet(currentVerse, start, end, verseTextBuilder.getSpans());
                result.addAll(verseTextBuilder.getStyles());
                output.ready.add(ParagraphKind.Q);
                output.ready.add(result);
            } else {
                output.ready.add(ParagraphKind.Q);
            }
        } else {
            output.ready.add(ParagraphKind.Q);
        }
    }

    public final void parseVerseMarker(String line, BatchQueue output) throws ParaTextException {
        // Resetting endNumber to -1 marks no verse range until a "-n" suffix is parsed.
        final StyleTag currentMarker = verseNumber;
        currentMarker.endNumber = -1;
        boolean parsed = false;

        final int lineLength = line.length();
        // i ends at the first non-digit; for "12 text" it stops at 2.
        int i = 0;
        while (i < lineLength) {
            char character = line.charAt(i);
            if (character >= '0' && character <= '9') {
                i++;
            } else {
                break;
            }
        }
        try {
            // No leading digits gives parseInt("") → NumberFormatException, so parsed stays false
            // and the exception below is thrown; a digit run too long for an int fails the same
            // way.
            currentMarker.label = line.substring(0, i);
            currentMarker.number = Integer.parseInt(line.substring(0, i));
            parsed = true;
        } catch (NumberFormatException ignore) {
            //The line does not start with a verse number
        }
        if (parsed) {
            // Example: "5" alone → label "5" and empty text.
            if (i >= lineLength) {
                currentMarker.text = "";
                currentMarker.label = line.substring(0, i);
            } else {
                // Example: "3-5 text" → endNumber 5, label "3-5", i moves to 3, and the text
                // becomes " text" with its leading space.
                if (line.charAt(i) == '-') {
                    //Likely a verse range
                    final int start = i + 1;
                    int end = start;

                    while (end < lineLength) {
                        char character = line.charAt(end);
                        if (character >= '0' && character <= '9') {
                            end++;
                        } else {
                            break;
                        }
                    }
                    // For "3- text" the range parse fails, endNumber stays -1, i still points at
                    // '-', and the text starts with "- text".
                    try {
                        currentMarker.endNumber = Integer.parseInt(line.substring(start, end));
                        currentMarker.label = line.substring(0, end);
                        i = end;
                    } catch (NumberFormatException ignore) {
                        //Not really a problem. It could be that only part of a verse-range was parsed.
                    }
                }
                if (i >= lineLength) {
                    //Not sure if it is possible that a line *only* contains \v_n
                    //But lets handle it just in case...
                    currentMarker.text = "";
                } else {
                    currentMarker.text = line.substring(i, lineLength);
                }
            }
        }

        if (!parsed) {
            throw new ParaTextException("Could not parse verse: '" + line + "'");
        } else {

            // Reads the text just stored on the same StyleTag as currentMarker.
            final String text = (String) verseNumber.text;
            verseTextBuilder.append(text, 0);
            final String verseText = verseTextBuilder.text;

            // A new verse is opened unless the open verse already has this chapter
            // (selection.start) and this verse number (selection.end); a repeated \v for the same
            // verse reuses it.
            if (currentVerse == null
                    || (currentVerse.selection.end != currentMarker.number
                    || currentVerse.selection.start != chapterNumber)) {

                // A parsed range becomes a VerseSpan, a plain number a single-verse
                // RangeSelection; the label keeps the text form, for example "3-5".
                if (currentMarker.endNumber != -1) {
                    //Verse range
                    currentVerse = new SearchResult(
                            new VerseSpan(translation.abbreviation, currentBook, chapterNumber, currentMarker.number, currentMarker.endNumber),
                            (String) currentMarker.label, verseText);
                } else {
                    //Single verse
                    currentVerse = new SearchResult(
                            new RangeSelection(translation.abbreviation, currentBook, chapterNumber, currentMarker.number),
                            (String) currentMarker.label, verseText);
                }
                // New verses go to the pending list, while their text blocks go to the ready list
                // below.
                output.pending.add(currentVerse);
            } else {
                //Adjust the label that corresponds to the most recent verse when a verse range is found
                if (currentMarker.endNumber != -1) {
                    // A repeat of the open verse carrying a range widens its selection from the
                    // existing verse number to endNumber and takes the range label.
                    currentVerse.selection = new VerseSpan(translation.abbreviation, currentBook, chapterNumber, currentVerse.selection.end, currentMarker.endNumber);
                    currentVerse.label = (String) currentMarker.label;
                }
            }

            currentVerse.addSpans(verseTextBuilder.getSpans());
            // The marker block records the length of this line's text together with its spans and
            // styles.
            TrackedSet result = new VerseMarkerBlock(currentVerse, verseText.length(), verseTextBuilder.getSpans());
            result.addAll(verseTextBuilder.getStyles());
            output.ready.add(result);
        }
    }

    //Inserts a marker for verse 1 so that text found outside of any verse belongs to a verse
    public final void startOrphanVerse(BatchQueue output) throws ParaTextException {
        // A verse may only be added for orphaned text if there is no verse currently open!
        if (currentVerse != null) {
            // Callers check for a null currentVerse before calling, so this only fires when that
            // order is broken.
            throw new ParaTextException("Inserting a verse marker for orphaned text is only allowed if there is no active verse!");
        }

        //Text before the first chapter has no chapter to attach a verse to.
        if (chapterNumber == 0) {
            // Before the first chapter there is nothing to attach a verse to; callers then emit
            // only their kind marker.
            Log.w(TAG, "Not inserting verse marker for orphaned text because there is no active chapter (book=" +
                    currentBook + ")!");
            return;
        }

        // Synthetic verse 1 with label "1" and empty text; a zero-length marker block with no
        // spans goes to ready, and the verse goes to pending like a real \v.
        currentVerse = new SearchResult(new RangeSelection(translation.abbreviation, currentBook, chapterNumber, 1),
                "1", "");
        VerseMarkerBlock block = new VerseMarkerBlock(currentVerse, 0, Collections.emptyList());
        output.ready.add(block);
        output.pending.add(currentVerse);
    }

    @SneakyThrows
    public final LineReader openBook(BibleBook bibleBook) {
        // Ensures translation is non-null before availableBooks is checked.
        loadTranslation();
        if (!translation.availableBooks.contains(bibleBook)) {
            // A book not listed in the metadata is reported as not found; a listed book whose file
            // cannot be opened is reported as a corrupt translation.
            throw new BiblebookNotFoundException(translationId, bibleBook, translation);
        }
        try {
            return fileResolver.openBook(translation, bibleBook);
        } catch (BibleFileNotFoundException e) {
            throw new CorruptBibleTranslationException(translationId, e);
        }
    }

    //type 0 parses a whole chapter, 1 a verse range and 2 the whole book
    @SneakyThrows
    public final BatchQueue parseVerseRange(BibleLocationVerseRange verseReference, int type) {
        // Resets the book and the open verse for this request; chapterNumber is not reset but is
        // overwritten for every line read.
        currentBook = verseReference.type;
        currentVerse = null;
        final BatchQueue output = new BatchQueue();

        int startChapter = 0;
        int startVerse = 0;
        int endChapter = 0;
        int endVerse = 0;

        SystemClock.elapsedRealtime();
        LineReader lineReader = null;
        try {
            // This reader feeds the parse, while scanBook opens and closes its own reader for the
            // summary pass.
            lineReader = openBook(currentBook);
            // BibleLocationVerseRange is accepted as a RangeSelection here, so its start and end
            // are the focus chapter and verse.
            ItemSequence result = scanBook(verseReference);
            switch (type) {
                // Whole chapter: needs the chapter flag, then spans verse 1 to that chapter's
                // highest verse; start=3 with 25 verses gives 3:1 to 3:25.
                case 0:
                    if (!result.enabled) {
                        throw new BibleChapterNotFoundException(new RangeSelection(verseReference), translation);
                    } else {
                        startChapter = verseReference.start;
                        startVerse = 1;
                        endChapter = startChapter;
                        // The chapter flag is only set once a \c with this number was seen, and
                        // that chapter is always stored, so selected is non-null here.
                        endVerse = ((Chapter) result.selected).maxVerse;
                    }
                    break;
                // Verse range: needs both flags; the end verse is clamped to the end chapter's
                // highest verse, so asking for 3:40 in a chapter of 31 verses ends at 3:31.
                case 1:
                    if (!result.enabled) {
                        //Chapter number must at least be a valid reference
                        throw new BibleChapterNotFoundException(new RangeSelection(verseReference), translation);
                    } else if (!result.required) {
                        //Verse number must be a valid reference too
                        throw new BibleVerseNotFoundException(new RangeSelection(verseReference), translation);
                    } else {
                        startChapter = verseReference.start;
                        startVerse = verseReference.end;
                        endChapter = verseReference.endChapter;

                        Chapter focus = null;
                        for (Chapter chapter : (List<Chapter>) result.items) {
                            if (chapter.number == endChapter) {
                                focus = chapter;
                                break;
                            }
                        }
                        if (focus != null) {
                            endVerse = verseReference.endVerse <= focus.maxVerse ?
                                    verseReference.endVerse : focus.maxVerse;
                        } else {
                            // If the end chapter does not exist, the range ends with the last
                            // verse of the start chapter.
                            endChapter = verseReference.start;
                            endVerse = ((Chapter) result.selected).maxVerse;
                        }
                    }
                    break;
                case 2:
                    //Every chapter below 999 is in range
                    startChapter = 1;
                    startVerse = 1;
                    endChapter = 999;
                    endVerse = 0;
                    break;
                default:
                    // Any type other than 0, 1 or 2 is rejected before reading lines.
                    throw new ParaTextException("Unknown parse mode");
            }

            String line = null;
            while ((line = lineReader.readLine()) != null) {
                //Only lines within the requested range are parsed
                final int category = lineReader.lastCategory;
                final int version = lineReader.lastVersion;
                // Example window 3:5 to 4:10: a line at 3:4 is skipped, 3:5 and 4:10 are parsed,
                // and 4:11 and 5:1 are skipped.
                if (((category == startChapter && version >= startVerse) || (category > startChapter))
                        && ((category == endChapter && version <= endVerse) || (category < endChapter))) {
                    // Handlers read chapterNumber, so it is taken from the reader before each line
                    // is parsed.
                    chapterNumber = category;
                    parseLine(line, output);
                }
            }
        } catch (IOException e) {
            // Read errors are wrapped; the reader is still closed in finally.
            throw new ParaTextException("Something went wrong during verse parsing", e);
        } finally {
            if (lineReader != null) lineReader.close();

            SystemClock.elapsedRealtime();
            Objects.toString(verseReference.type);
        }

        // Only reached on success; the reported range is the computed window, not the raw request.
        output.config = lastReference = new BibleLocationVerseRange(verseReference.item,
                currentBook, startChapter, startVerse, endChapter, endVerse);
        output.target = translation;
        this.parseResult = output;
        return output;
    }

    /**
     * Sends every line of the book to parseChapterLine with no range filter, then reports the
     * range 1:1 to the last position the reader reached.
     */
    public final BatchQueue parseChapter(BibleLocationVerseRange verseReference) throws ParaTextException {
        currentBook = verseReference.type;
        final BatchQueue output = new BatchQueue();

        int endChapter = 0;
        int endVerse = 0;

        SystemClock.elapsedRealtime();
        LineReader lineReader = null;
        try {
            lineReader = openBook(currentBook);
            String line = null;
            while ((line = lineReader.readLine()) != null) {
                chapterNumber = lineReader.lastCategory;
                parseChapterLine(line, output);
            }
            // Read after the loop, so these are the reader's values for the last line of the file.
            endChapter = lineReader.lastCategory;
            endVerse = lineReader.lastVersion;
        } catch (IOException e) {
            throw new ParaTextException("Something went wrong during verse parsing", e);
        } finally {
            if (lineReader != null) lineReader.close();

            SystemClock.elapsedRealtime();
            Objects.toString(verseReference.type);
        }

        output.config = lastReference = new BibleLocationVerseRange(translation.abbreviation,
                currentBook, 1, 1, endChapter, endVerse);
        output.target = translation;
        this.parseResult = output;
        return output;
    }

    public final void parseLine(String line, BatchQueue output) throws ParaTextException {
        // The tag is everything before the first space; "\p Text" gives tag "\p" and text "Text",
        // while a bare "\p" gives null text through onlyTag.
        int spaceIndex = line.indexOf(' ');
        String tag = (spaceIndex == -1 ? line : line.substring(0, spaceIndex));
        // The switch uses the normalized tag, but text offsets use the raw tag's length.
        String normalized = BundleUtils.normalizeTag(tag);
        boolean onlyTag = tag.length() == line.length();

        switch (normalized) {
            case "\\c":
                // Start of chapter
                if (chapterMatcher.matches(line)) startChapter(output);
                break;
            case "\\m":
            case "\\p":
            case "\\pc":
                // Paragraph
                addParagraph(normalized, onlyTag ? null : line.substring(tag.length() + 1), output);
                break;
            case "\\q":
            case "\\qr":
                // Poetry line
                addPoetryLine(onlyTag ? null : line.substring(tag.length() + 1), output);
                break;
            case "\\sp":
            case "\\iex":
            case "\\mt":
            case "\\ms":
            case "\\mr":
            case "\\s":
            case "\\d":
                //Section heading
                if (sectionMatcher.matches(line)) startHeading(output);
                break;
            case "\\li":
                //List item
                if (listItemMatcher.matches(line)) addListItem(output);
                break;
            case "\\cp":
                if (chapterNameMatcher.matches(line)) applyChapterName();
                break;
            case "\\b":
                // Basically just a line-break, continue current verse
                addParagraph(normalized, onlyTag ? null : line.substring(tag.length() + 1), output);
                break;
            case "\\v":
                // Start of verse
                parseVerseMarker(line.substring(tag.length() + 1), output);
                break;
            default:
                // Unknown markers are logged with book and chapter and otherwise skipped.
                Log.w(TAG, "Unsupported line found at `" + currentBook.abbreviation + ":" + chapterNumber + "`: '" + line + "'");
        }
    }

    /**
     * Same dispatch as parseLine, except that \b and \d lines are not handled and unknown markers
     * are skipped without a log entry.
     */
    public final void parseChapterLine(String line, BatchQueue output) throws ParaTextException {
        int spaceIndex = line.indexOf(' ');
        String tag = (spaceIndex == -1 ? line : line.substring(0, spaceIndex));
        String normalized = BundleUtils.normalizeTag(tag);
        boolean onlyTag = tag.length() == line.length();

        if (normalized.compareTo("\\v") == 0) {
            //Start of verse
            parseVerseMarker(line.substring(tag.length() + 1), output);
        } else if (normalized.compareTo("\\q") == 0 || normalized.compareTo("\\qr") == 0) {
            // Poetry line
            addPoetryLine(onlyTag ? null : line.substring(tag.length() + 1), output);
        } else if (normalized.equals("\\c")) {
            //Start of chapter
            if (chapterMatcher.matches(line)) startChapter(output);
        } else if (normalized.equals("\\cp")) {
            if (chapterNameMatcher.matches(line)) applyChapterName();
        } else if (normalized.compareTo("\\p") == 0 || normalized.compareTo("\\m") == 0 || normalized.compareTo("\\pc") == 0) {
            // Paragraph
            addParagraph(normalized, onlyTag ? null : line.substring(tag.length() + 1), output);
        } else if (normalized.equals("\\s") || normalized.equals("\\mr") || normalized.equals("\\ms") || normalized.equals("\\mt") || normalized.equals("\\sp") || normalized.equals("\\iex")) {
            //Start section
            if (sectionMatcher.matches(line)) startHeading(output);
        } else if (normalized.compareTo("\\li") == 0) {
            //List item
            if (listItemMatcher.matches(line)) addListItem(output);
        }
    }
}
