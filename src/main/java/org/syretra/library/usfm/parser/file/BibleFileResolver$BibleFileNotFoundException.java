package org.syretra.library.usfm.parser.file;

import org.syretra.library.usfm.parser.ParaTextParserBase$ParaTextException;

import unnamed.Abbreviation;
import unnamed.BibleBook;

public class BibleFileResolver$BibleFileNotFoundException extends ParaTextParserBase$ParaTextException {

	/**
	 * Failure for a single book's file; the book is shown through string concatenation.
	 */
	public BibleFileResolver$BibleFileNotFoundException(BibleBook bibleBook, Throwable throwable) {
		super("Failed to load bible file for book: '" + bibleBook + "'", throwable);
	}

	/**
	 * Failure for a translation's metadata file, keeping the underlying cause.
	 */
	public BibleFileResolver$BibleFileNotFoundException(Abbreviation abbreviation, Throwable throwable) {
		super("Failed to load bible metadata file for translation: '" + abbreviation + "'", throwable);
	}

	/**
	 * Same message as the metadata case, but from raw text and with no cause.
	 */
	public BibleFileResolver$BibleFileNotFoundException(String abbreviation) {
		super("Failed to load bible metadata file for translation: '" + abbreviation + "'");
	}
}
