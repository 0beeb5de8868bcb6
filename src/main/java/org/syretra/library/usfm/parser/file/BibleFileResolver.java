/*
 * Opens a translation's metadata as a raw stream and a book as lines. Both fail with
 * BibleFileNotFoundException, which extends ParaTextException, so one parser catch also covers
 * missing files.
 */
package org.syretra.library.usfm.parser.file;

import java.io.InputStream;

import org.syretra.library.usfm.parser.ParaTextParserBase.ParaTextException;

import unnamed.Abbreviation;
import unnamed.BibleBook;
import unnamed.BibleTranslationMetadata;
import unnamed.LineReader;

/**
 * Opens the metadata and book files of a translation.
 */
public interface BibleFileResolver {

    InputStream openMetadata(Abbreviation version) throws BibleFileNotFoundException;

    LineReader openBook(BibleTranslationMetadata bible, BibleBook book) throws BibleFileNotFoundException;

/**
 * Each constructor builds its message from the argument's string form; the two metadata variants
 * differ only in whether a cause is kept.
 */
public static class BibleFileNotFoundException extends ParaTextException {

	public BibleFileNotFoundException(BibleBook bibleBook, Throwable throwable) {
		super("Failed to load bible file for book: '" + bibleBook + "'", throwable);
	}

	public BibleFileNotFoundException(Abbreviation abbreviation, Throwable throwable) {
		super("Failed to load bible metadata file for translation: '" + abbreviation + "'", throwable);
	}

	public BibleFileNotFoundException(String abbreviation) {
		super("Failed to load bible metadata file for translation: '" + abbreviation + "'");
	}
}
}
