package org.syretra.library.usfm.parser;

public class ParaTextParserBase$UnexpectedParaTextException extends ParaTextParserBase$ParaTextException {

    public ParaTextParserBase$UnexpectedParaTextException(Throwable e) {
        // Exception(Throwable) takes its message from the cause's toString.
        super(e);
    }
}
