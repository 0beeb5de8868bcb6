/*
 * Parses John 1 of the bundled SV through AssetBibleFileResolver and ParaTextParser, then checks
 * the first verse's label and text, the chapter's last verse and the translation's name.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Read a chapter: the bundled translation through the app's resolver and parser.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReadChapterTest {

    @Test
    public void readsAChapterFromTheBundledAssets() {
        Abbreviation sv = Abbreviation.fromName("SV");
        ParaTextParser parser = new ParaTextParser(new AssetBibleFileResolver(RuntimeEnvironment.getApplication()), sv);

        BatchQueue chapter = parser.parseVerseRange(new BibleLocationVerseRange(sv, BibleBook.JOHN, 1), 0);

        // The first verse sits at index 1 of the queue, not index 0, and its text keeps the space
        // that follows the verse marker.
        SearchResult first = (SearchResult) chapter.pending.get(1);
        assertEquals("1", first.label);
        assertEquals(" In den beginne was het Woord, en het Woord was bij God, en het Woord was God.", first.text);
        // In this translation John 1 ends at verse 5.
        assertEquals(5, chapter.config.endVerse);
        assertEquals("Statenvertaling", chapter.target.name);
    }
}
