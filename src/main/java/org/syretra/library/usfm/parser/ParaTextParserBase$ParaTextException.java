package org.syretra.library.usfm.parser;

/**
 * Root checked exception of the parser; its four constructors mirror those of Exception.
 */
public class ParaTextParserBase$ParaTextException extends Exception {

    public ParaTextParserBase$ParaTextException() {
    }

    public ParaTextParserBase$ParaTextException(String message) {
        super(message);
    }

    public ParaTextParserBase$ParaTextException(Throwable cause) {
        super(cause);
    }

    public ParaTextParserBase$ParaTextException(String message, Throwable cause) {
        super(message, cause);
    }
}
