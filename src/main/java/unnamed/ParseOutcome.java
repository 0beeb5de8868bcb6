/*
 * Carries either a parse result or a ParaTextException. Each constructor sets one and leaves the
 * other null, so a null exception marks success.
 */
package unnamed;

import org.syretra.library.usfm.parser.ParaTextParserBase.ParaTextException;

public final class ParseOutcome {
    public final ParaTextException exception;
    public final BatchQueue result;

    public ParseOutcome(BatchQueue result) {
        this.exception = null;
        this.result = result;
    }

    public ParseOutcome(ParaTextException exception) {
        this.exception = exception;
        this.result = null;
    }
}
