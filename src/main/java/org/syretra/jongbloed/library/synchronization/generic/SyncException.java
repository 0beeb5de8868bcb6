package org.syretra.jongbloed.library.synchronization.generic;

public class SyncException extends Exception {

    // 1: no access token stored, 2: access token invalid, otherwise set by the caller
    public final int errorCode;

    public SyncException() {
        super("Could not find access token in the shared preferences!");
        errorCode = 1;
    }

    public SyncException(Throwable throwable) {
        super("Access token invalid!", throwable);
        errorCode = 2;
    }

    /**
     * The message comes from the cause only. errorCode is whatever the caller passes, so values 1
     * and 2 are not reserved.
     */
    public SyncException(int errorCode, Throwable throwable) {
        super(throwable);
        this.errorCode = errorCode;
    }
}
