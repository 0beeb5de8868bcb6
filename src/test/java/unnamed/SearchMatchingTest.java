/*
 * Tests BibleFileResolverRequest on KJV from the app's assets. countMatches counts term
 * occurrences in a text, and search builds a group of hits for one book. loadBook caches the
 * parsed book. As the assertions show, the first SearchOptions flag turns on case sensitivity and
 * the second turns on whole-word matching.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The rules a search hit rests on: every term must occur, the options for case and whole words,
 * and the hits a book gives (verses and section titles) over the bundled KJV.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchMatchingTest {

    private final Abbreviation kjv = Abbreviation.fromName("KJV");

    private BibleFileResolverRequest request(SearchOptions options, String... terms) {
        return new BibleFileResolverRequest(new AssetBibleFileResolver(RuntimeEnvironment.getApplication()), kjv,
                Arrays.asList(terms), options);
    }

    @Test
    public void aTextMustHoldEveryTermAndEachOccurrenceCounts() {
        BibleFileResolverRequest request = request(new SearchOptions(false, false), "light", "darkness");

        // Ignoring case, light occurs once and darkness twice, giving 3; the second text has light
        // but no darkness, so it counts 0 rather than 1.
        assertEquals(3, request.countMatches("And the light shineth in Darkness; and the darkness comprehended it not."));
        assertEquals(0, request.countMatches("In him was life; and the life was the light of men."));
    }

    @Test
    public void caseAndWholeWordsMatterOnlyWhenAsked() {
        // Without whole words, the term also matches inside thee and other, giving 3; whole words
        // leave 1; case sensitivity leaves only the capitalised God.
        assertEquals(3, request(new SearchOptions(false, false), "the").countMatches("thee other the"));
        assertEquals(1, request(new SearchOptions(false, true), "the").countMatches("thee other the"));
        assertEquals(1, request(new SearchOptions(true, false), "God").countMatches("God and god"));
    }

    @Test
    public void aBookGivesItsVersesAndTitlesAndIsReadOnce() {
        MemoryCache cache = new MemoryCache();
        BibleFileResolverRequest request = request(new SearchOptions(false, false), "wine");
        // The first load fills the cache; the last assertion shows that a second load returns the
        // same list instance.
        List<?> john = request.loadBook(BibleBook.JOHN, cache);

        SearchGroup group = request.search(BibleBook.JOHN, john);
        assertEquals(1, group.getChildren().size());
        SearchHit verse = group.getChildren().get(0);
        assertEquals("verse", verse.getType());
        // The single wine hit is grouped under 2:3, with a trailing space, and the group reports a
        // count of 2.
        assertEquals("2:3 ", verse.getGroup().getTitle());
        assertEquals(2, verse.getGroup().getCount());

        SearchHit title = request(new SearchOptions(false, false), "wedding").search(BibleBook.JOHN, john).getChildren().get(0);
        assertEquals("title", title.getType());
        // A term found in a section title gives a hit of type title whose location has start 2 and
        // end 1.
        assertEquals(2, title.getLocation().start);
        assertEquals(1, title.getLocation().end);

        // A term with no hit in the book gives null, not an empty group.
        assertNull(request(new SearchOptions(false, false), "nowhere").search(BibleBook.JOHN, john));
        assertSame(john, request.loadBook(BibleBook.JOHN, cache));
    }
}
