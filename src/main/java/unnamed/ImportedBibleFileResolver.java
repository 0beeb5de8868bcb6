/*
 * Resolves translation files by looking for an imported copy's metadata.json under
 * filesDir/translations and otherwise delegating to an AssetBibleFileResolver. Both openMetadata
 * and openBook test that same metadata.json file, so a translation is read wholly from disk or
 * wholly from the assets, and an on-disk file that cannot be opened surfaces as
 * BibleFileNotFoundException.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.syretra.library.usfm.parser.file.BibleFileResolver;
import org.syretra.library.usfm.parser.file.BibleFileResolver.BibleFileNotFoundException;

/**
 * Opens translations imported under filesDir/translations/<abbreviation>/ (metadata.json and
 * book_<n>, as TranslationRepository unzips them). A translation that was not imported is opened
 * from the assets instead, so an imported copy takes the place of the bundled one.
 */
public final class ImportedBibleFileResolver implements BibleFileResolver {
    public final File directory;
    public final BibleFileResolver bundled;

    public ImportedBibleFileResolver(Context context) {
        this.directory = new File(context.getFilesDir(), "translations");
        this.bundled = new AssetBibleFileResolver(context);
    }

    @Override
    public final InputStream openMetadata(Abbreviation version) throws BibleFileNotFoundException {
        File file = new File(new File(directory, version.name), "metadata.json");
        if (!file.exists()) {
            return bundled.openMetadata(version);
        }
        try {
            return new FileInputStream(file);
        } catch (IOException e) {
            throw new BibleFileNotFoundException(version, e);
        }
    }

    @Override
    public final LineReader openBook(BibleTranslationMetadata bible, BibleBook book) throws BibleFileNotFoundException {
        File translation = new File(directory, bible.abbreviation.name);
        // The book lookup checks metadata.json, not the book file, so an imported translation that
        // lacks book_<n> fails with BibleFileNotFoundException rather than falling back to the
        // asset copy.
        if (!new File(translation, "metadata.json").exists()) {
            return bundled.openBook(bible, book);
        }
        try {
            return new LineReader(new FileInputStream(new File(translation, "book_" + book.number)));
        } catch (IOException e) {
            throw new BibleFileNotFoundException(book, e);
        }
    }
}
