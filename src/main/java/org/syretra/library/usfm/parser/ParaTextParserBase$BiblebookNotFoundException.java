package org.syretra.library.usfm.parser;

import unnamed.Abbreviation;
import unnamed.BibleBook;
import unnamed.BibleTranslationMetadata;

public class ParaTextParserBase$BiblebookNotFoundException extends ParaTextParserBase$BibleLocationNotFoundException {

    public ParaTextParserBase$BiblebookNotFoundException(Abbreviation translation, BibleBook book, BibleTranslationMetadata metadata) {
        // Reads book.abbreviation and translation.name, so both arguments must be non-null.
        super("Biblebook " + book.abbreviation + " does not exist in translation "+translation.name+"!", metadata);
    }
}
