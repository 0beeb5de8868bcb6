package org.syretra.library.usfm.parser;

import unnamed.BibleTranslationMetadata;

/**
 * Shared base for the location exceptions, keeping the translation metadata for whoever catches
 * them.
 */
public class ParaTextParserBase$BibleLocationNotFoundException extends ParaTextParserBase$ParaTextException {

    public final BibleTranslationMetadata metadata;

    public ParaTextParserBase$BibleLocationNotFoundException(String message, BibleTranslationMetadata metadata) {
        super(message);
        this.metadata = metadata;
    }
}
