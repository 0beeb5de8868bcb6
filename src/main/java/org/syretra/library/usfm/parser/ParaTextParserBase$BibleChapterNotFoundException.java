package org.syretra.library.usfm.parser;

import unnamed.BibleTranslationMetadata;
import unnamed.RangeSelection;

/**
 * The message names the range's start as the chapter, followed by the whole range.
 */
public class ParaTextParserBase$BibleChapterNotFoundException extends ParaTextParserBase$BibleLocationNotFoundException {

    public ParaTextParserBase$BibleChapterNotFoundException(RangeSelection bibleLocation, BibleTranslationMetadata metadata) {
        super("Bible chapter " + bibleLocation.start + " does not exist in " + bibleLocation + "!", metadata);
    }
}
