/*
 * A channel variant whose behaviour is chosen by kind. For kind 0 it overrides offering and close
 * handling, and for every other kind those calls go straight to ChannelBase. With kind 0, tryOffer
 * first tries a direct hand-off through the base class. Failing that, it appends a BufferedSend to
 * the shared queue. invokeHandlers later walks the nodes left at close: it passes buffered values
 * to the onUndeliveredElement handler and calls onClosed on the other nodes. The four buffer
 * predicates give fixed answers that depend only on kind.
 */
package unnamed;

import java.util.ArrayList;

import kotlinx.coroutines.internal.UndeliveredElementException;

public final class ChannelSendOp extends ChannelBase {
    /**
     * Fixed at construction; only 0 selects the overriding paths, and any other value defers to
     * ChannelBase.
     */
    public final int kind;

    @Override
    public final Object tryOffer(Object element) {
        switch (this.kind) {
            case 0: {
                Object result;
                // Repeats until the element is handed off, queued, or a ClosedMarker is seen; it
                // only goes around again when the queue tail holds a receiver that is not a
                // ClosedMarker.
                while (true) {
                    result = super.tryOffer(element);
                    MarkerSymbol success = BundleUtils.offerSuccess;
                    if (result == success) {
                        return success;
                    }
                    // Any base result other than offerSuccess or offerFailed leaves the loop, and
                    // the check below requires it to be a ClosedMarker.
                    if (result != BundleUtils.offerFailed) {
                        break;
                    }
                    // Not taken by a waiting receiver: try to append the element to the queue
                    ListNode queue = this.queue;
                    BufferedSend send = new BufferedSend(element);
                    // Reads the current tail before each attempt; when linkAfter returns false the
                    // append did not happen, so it retries with a freshly read tail.
                    while (true) {
                        ListNode previous = queue.previous();
                        // A receiver at the tail means the element is not queued behind it; the
                        // receiver becomes the result instead.
                        if (previous instanceof ReceiverNode) {
                            result = previous;
                            break;
                        }
                        if (previous.linkAfter(send, queue)) {
                            result = null;
                            break;
                        }
                    }
                    // A null result marks a successful append, which counts as a successful offer.
                    if (result == null) {
                        return BundleUtils.offerSuccess;
                    }
                    if (result instanceof ClosedMarker) {
                        return result;
                    }
                }

                // Reached only through the break above, for a base result that was neither
                // offerSuccess nor offerFailed.
                if (!(result instanceof ClosedMarker)) {
                    String message = KotlinHelpers.concat("Invalid offerInternal result ", result);
                    throw new IllegalStateException(message.toString());
                }
                return result;
            }
            default:
                return super.tryOffer(element);
        }
    }

    @Override
    public final void invokeHandlers(Object element, ClosedMarker closed) {
        switch (this.kind) {
            case 0: {
                UndeliveredElementException exception = null;
                // The element is null, a single CompletionNode, or an ArrayList of
                // CompletionNodes; null runs no handler.
                Object obj = element;

                if (obj != null) {
                    if (!(obj instanceof ArrayList)) {
                        CompletionNode completionNode = (CompletionNode) obj;
                        if (completionNode instanceof BufferedSend) {
                            ElementHandler handler = onUndeliveredElement;
                            if (handler != null) {
                                // A single node starts from a null exception, because there is
                                // nothing earlier to carry over.
                                exception = ChannelHelpers.callUndeliveredHandler(handler, ((BufferedSend) completionNode).value, (UndeliveredElementException) null);
                            }
                        } else {
                            completionNode.onClosed(closed);
                        }
                    } else {
                        // Walks the list from the last index down to 0: a size of 3 visits indices
                        // 2, 1, 0, and an empty list skips the loop entirely.
                        int i = ((ArrayList) obj).size() - 1;
                        if (i >= 0) {
                            while (true) {
                                int next = i - 1;
                                CompletionNode node = (CompletionNode) ((ArrayList) obj).get(i);
                                if (node instanceof BufferedSend) {
                                    ElementHandler handler = onUndeliveredElement;
                                    if (handler == null) {
                                        exception = null;
                                    } else {
                                        // The exception gathered so far is passed into the helper,
                                        // and its return value replaces it for the next node.
                                        exception = ChannelHelpers.callUndeliveredHandler(handler, ((BufferedSend) node).value, exception);
                                    }
                                } else {
                                    node.onClosed(closed);
                                }

                                if (next < 0) {
                                    break;
                                }
                                i = next;
                            }
                        }
                    }
                }

                // Every node's handler has already run before any gathered failure is thrown, so
                // one failing value does not stop the rest.
                if (exception != null) {
                    throw exception;
                }
                return;
            }
            default:
                super.invokeHandlers(element, closed);
                return;
        }
    }

    public ChannelSendOp(ElementHandler onUndeliveredElement, int kind) {
        super(onUndeliveredElement);
        this.kind = kind;
    }

    /**
     * For kind 0 the buffer is never reported as full; every other kind reports it as full in both
     * predicates.
     */
    @Override
    public final boolean isBufferAlwaysFull() {
        switch (this.kind) {
            case 0:
                return false;
            default:
                return true;
        }
    }

    @Override
    public final boolean isBufferFull() {
        switch (this.kind) {
            case 0:
                return false;
            default:
                return true;
        }
    }

    /**
     * Both empty predicates answer true whatever the kind.
     */
    @Override
    public final boolean isBufferAlwaysEmpty() {
        return true;
    }

    @Override
    public final boolean isBufferEmpty() {
        return true;
    }
}
