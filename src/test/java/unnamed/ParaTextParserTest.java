/*
 * Exercises ParaTextParser over translations read from the app's assets through
 * AssetBibleFileResolver. A missing book or chapter raises the parser's exception, and a requested
 * range is clamped to the end of its chapter. Single lines are also fed to parseLine after the
 * parser's current book and chapter are set by hand.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.syretra.library.usfm.parser.ParaTextParserBase.BibleChapterNotFoundException;
import org.syretra.library.usfm.parser.ParaTextParserBase.BiblebookNotFoundException;
import org.syretra.library.usfm.parser.ParaTextParserBase.ParaTextException;

/**
 * Rules of the USFM parser over the bundled translations.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParaTextParserTest {

    private final Abbreviation sv = Abbreviation.fromName("SV");

    /**
     * Each test builds its own parser, so fields set in one test do not carry over into another.
     */
    private ParaTextParser parser(Abbreviation translation) {
        return new ParaTextParser(new AssetBibleFileResolver(RuntimeEnvironment.getApplication()), translation);
    }

    @Test(expected = BiblebookNotFoundException.class)
    public void aBookTheTranslationLacksIsNotFound() {
        Abbreviation kjv = Abbreviation.fromName("KJV");
        // KJV is asked for Psalms 1, and the test passes only if BiblebookNotFoundException is
        // thrown.
        parser(kjv).parseVerseRange(new BibleLocationVerseRange(kjv, BibleBook.PSALMS, 1), 0);
    }

    @Test(expected = BibleChapterNotFoundException.class)
    public void aChapterTheBookLacksIsNotFound() {
        // The bundled SV has no Genesis 9, so BibleChapterNotFoundException is expected.
        parser(sv).parseVerseRange(new BibleLocationVerseRange(sv, BibleBook.GENISIS, 9), 0);
    }

    @Test
    public void aVerseRangeEndsAtTheLastVerseOfItsChapter() {
        // Genesis 1:2 to 1:40 is asked for; the chapter ends at verse 5, so endVerse becomes 5 and
        // the queue holds four results, verses 2 to 5, starting with label 2.
        BatchQueue range = parser(sv).parseVerseRange(new BibleLocationVerseRange(sv, BibleBook.GENISIS, 1, 2, 1, 40), 1);

        assertEquals(5, range.config.endVerse);
        assertEquals(4, range.pending.size());
        assertEquals("2", ((SearchResult) range.pending.get(0)).label);
    }

    @Test
    public void aVerseRangeMarkerGivesOneVerseSpan() throws ParaTextException {
        ParaTextParser parser = parser(sv);
        // parseLine is called without parseVerseRange, so the translation is loaded first and the
        // book and chapter fields are set directly.
        parser.loadTranslation();
        parser.currentBook = BibleBook.GENISIS;
        parser.chapterNumber = 2;
        BatchQueue output = new BatchQueue();

        parser.parseLine("\\v 3-5 Tekst", output);

        SearchResult verse = (SearchResult) output.pending.get(0);
        assertEquals("3-5", verse.label);
        assertEquals(" Tekst", verse.text);
        // The marker 3-5 stays one label with one text, keeping the space after the marker, and
        // its selection is a VerseSpan reaching verse 5.
        assertEquals(5, ((VerseSpan) verse.selection).maxEnd);
    }

    @Test
    public void textBeforeTheFirstVerseBelongsToVerseOne() throws ParaTextException {
        ParaTextParser parser = parser(sv);
        parser.loadTranslation();
        parser.currentBook = BibleBook.GENISIS;
        parser.chapterNumber = 4;
        BatchQueue output = new BatchQueue();

        // A paragraph marker before any verse marker gives text with a leading newline, counted to
        // verse 1.
        parser.parseLine("\\p Voorwoord", output);

        SearchResult verse = (SearchResult) output.pending.get(0);
        assertEquals(1, verse.selection.end);
        assertEquals("\nVoorwoord", verse.text);
    }
}
