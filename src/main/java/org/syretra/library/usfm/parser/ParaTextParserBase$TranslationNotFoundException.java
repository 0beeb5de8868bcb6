package org.syretra.library.usfm.parser;

import unnamed.Abbreviation;

public class ParaTextParserBase$TranslationNotFoundException extends ParaTextParserBase$ParaTextException {

    /**
     * The translation that failed, kept for callers that handle the error.
     */
    public final Abbreviation abbreviation;

    public ParaTextParserBase$TranslationNotFoundException(Abbreviation abbreviation) {
        super("Bible translation " + abbreviation.name + " could not be resolved!");
        this.abbreviation = abbreviation;
    }

    /**
     * Used when loading failed with a cause; the message points to corruption rather than absence.
     */
    public ParaTextParserBase$TranslationNotFoundException(Abbreviation abbreviation, Throwable e) {
        super("Could not load requested translations, it is possibly in a corrupted state!", e);
        this.abbreviation = abbreviation;
    }
}
