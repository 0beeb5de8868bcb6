/*
 * Delivers a request's outcome to its callback. execute parses a raw response and then reports
 * success or failure. notifyFailure reports an I/O failure directly. Any Throwable thrown while
 * parsing or inside the callback is caught and logged, and none of them is rethrown.
 */
package unnamed;

import java.io.IOException;

public final class ResponseDispatcher {

    public final Request request;

    public final ResponseCallback callback;

    public ResponseDispatcher(Request request, ResponseCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    public void execute(RawResponse rawResponse) {
        ParsedResponse response;
        try {
            response = this.request.parse(rawResponse);
        } catch (Throwable e) {
            StyleableAttributes.logError(e);
            try {
                // A parse failure goes to onFailure; if onFailure itself throws, that error is
                // only logged.
                this.callback.onFailure(this.request, e);
            } catch (Throwable t) {
                StyleableAttributes.logError(t);
                t.printStackTrace();
            }
            // Returning here means onSuccess is never called without a parsed response.
            return;
        }
        // This sits in its own try block, so an exception from onSuccess is not turned into an
        // onFailure call.
        try {
            this.callback.onSuccess(this.request, response);
        } catch (Throwable e) {
            StyleableAttributes.logError(e);
            e.printStackTrace();
        }
    }

    public void notifyFailure(IOException e) {
        try {
            this.callback.onFailure(this.request, e);
        } catch (Throwable t) {
            StyleableAttributes.logError(t);
            t.printStackTrace();
        }
    }
}
