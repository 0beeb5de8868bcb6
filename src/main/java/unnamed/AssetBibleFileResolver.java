/*
 * Resolves bible files from the app's bundled assets. openMetadata opens usfm/<lowercased
 * abbreviation>/metadata.json, and openBook opens usfm/<lowercased abbreviation>/book_<number>
 * wrapped in a LineReader. An IOException from the asset manager is rethrown as
 * BibleFileNotFoundException, carrying the version for metadata and the book for book files.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Objects;

import org.syretra.library.usfm.parser.file.BibleFileResolver;
import org.syretra.library.usfm.parser.file.BibleFileResolver.BibleFileNotFoundException;

public final class AssetBibleFileResolver implements BibleFileResolver {
    public final Context context;

    public AssetBibleFileResolver(Context context) {
        // Keeps the application context rather than the caller's, so holding this resolver does
        // not keep an activity alive.
        this.context = context.getApplicationContext();
    }

    @Override
    public final InputStream openMetadata(Abbreviation version)
            throws BibleFileNotFoundException {
        try {
            // Locale.US keeps lowercasing independent of the device locale, e.g. a name "ABC"
            // gives "usfm/abc/metadata.json"; the second argument of open is the access mode.
            String path =
                    "usfm/" + version.name.toLowerCase(Locale.US) + "/metadata.json";
            return context.getAssets().open(path, 3);
        } catch (IOException e) {
            throw new BibleFileNotFoundException(version, e);
        }
    }

    @Override
    public final LineReader openBook(BibleTranslationMetadata bible, BibleBook book)
            throws BibleFileNotFoundException {
        try {
            String abbr = bible.abbreviation.name.toLowerCase(Locale.US);
            // The book is checked after the abbreviation is read, and a null book throws
            // NullPointerException, which the IOException handler does not catch.
            Objects.requireNonNull(book);
            String bookName = "book_" + book.number;
            String path = "usfm/" + abbr + "/" + bookName;
            InputStream stream = context.getAssets().open(path, 3);
            return new LineReader(stream);
        } catch (IOException e) {
            throw new BibleFileNotFoundException(book, e);
        }
    }
}
