/*
 * Defines the parser's checked exception tree, all rooted in ParaTextException. One subtype wraps
 * an unexpected cause, one branch carries the translation abbreviation and one carries the
 * translation metadata. The corrupt-translation case and the book, chapter and verse cases extend
 * those branches, so catching a branch also catches its narrower cases.
 */
package org.syretra.library.usfm.parser;

import unnamed.Abbreviation;
import unnamed.BibleBook;
import unnamed.BibleTranslationMetadata;
import unnamed.RangeSelection;

/**
 * Holds the parser's exceptions.
 */
public class ParaTextParserBase {

public static class ParaTextException extends Exception {

    public ParaTextException() {
    }

    public ParaTextException(String message) {
        super(message);
    }

    public ParaTextException(Throwable cause) {
        super(cause);
    }

    public ParaTextException(String message, Throwable cause) {
        super(message, cause);
    }
}

public static class UnexpectedParaTextException extends ParaTextException {

    public UnexpectedParaTextException(Throwable e) {
        super(e);
    }
}

public static class TranslationNotFoundException extends ParaTextException {

    /**
     * Set by both constructors, so it is the same abbreviation the message refers to.
     */
    public final Abbreviation abbreviation;

    public TranslationNotFoundException(Abbreviation abbreviation) {
        // Reads abbreviation.name before the field is set, so a null abbreviation throws
        // NullPointerException here.
        super("Bible translation " + abbreviation.name + " could not be resolved!");
        this.abbreviation = abbreviation;
    }

    public TranslationNotFoundException(Abbreviation abbreviation, Throwable e) {
        // This message does not name the translation; only the field and the cause identify it.
        super("Could not load requested translations, it is possibly in a corrupted state!", e);
        this.abbreviation = abbreviation;
    }
}

public static class CorruptBibleTranslationException extends TranslationNotFoundException {

    /**
     * Goes through the cause-taking parent constructor, so it inherits that fixed message.
     */
    public CorruptBibleTranslationException(Abbreviation abbreviation, Throwable e) {
        super(abbreviation, e);
    }
}

public static class BibleLocationNotFoundException extends ParaTextException {

    public final BibleTranslationMetadata metadata;

    public BibleLocationNotFoundException(String message, BibleTranslationMetadata metadata) {
        super(message);
        this.metadata = metadata;
    }
}

public static class BiblebookNotFoundException extends BibleLocationNotFoundException {

    public BiblebookNotFoundException(Abbreviation translation, BibleBook book, BibleTranslationMetadata metadata) {
        // The translation appears only in the message; metadata is the only field kept.
        super("Biblebook " + book.abbreviation + " does not exist in translation "+translation.name+"!", metadata);
    }
}

public static class BibleChapterNotFoundException extends BibleLocationNotFoundException {

    public BibleChapterNotFoundException(RangeSelection bibleLocation, BibleTranslationMetadata metadata) {
        // The chapter in the message comes from bibleLocation.start, followed by the whole
        // selection.
        super("Bible chapter " + bibleLocation.start + " does not exist in " + bibleLocation + "!", metadata);
    }
}

public static class BibleVerseNotFoundException extends BibleLocationNotFoundException {

    public BibleVerseNotFoundException(RangeSelection bibleLocation, BibleTranslationMetadata metadata) {
        super("Bible chapter " + bibleLocation.end + " does not exist in " + bibleLocation + "!", metadata);
    }
}
}
