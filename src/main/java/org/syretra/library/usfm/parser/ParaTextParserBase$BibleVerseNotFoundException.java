package org.syretra.library.usfm.parser;

import unnamed.BibleTranslationMetadata;
import unnamed.RangeSelection;

public class ParaTextParserBase$BibleVerseNotFoundException extends ParaTextParserBase$BibleLocationNotFoundException {

    public ParaTextParserBase$BibleVerseNotFoundException(RangeSelection bibleLocation, BibleTranslationMetadata metadata) {
        // The message quotes the range's end, followed by the whole range.
        super("Bible chapter " + bibleLocation.end + " does not exist in " + bibleLocation + "!", metadata);
    }
}
