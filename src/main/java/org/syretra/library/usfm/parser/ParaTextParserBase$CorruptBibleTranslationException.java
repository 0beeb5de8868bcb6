package org.syretra.library.usfm.parser;

import unnamed.Abbreviation;

/**
 * Uses the constructor that takes a cause, so the message reports a possibly corrupted
 * translation.
 */
public class ParaTextParserBase$CorruptBibleTranslationException extends ParaTextParserBase$TranslationNotFoundException {

    public ParaTextParserBase$CorruptBibleTranslationException(Abbreviation abbreviation, Throwable e) {
        super(abbreviation, e);
    }
}
