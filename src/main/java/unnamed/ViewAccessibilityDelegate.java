package unnamed;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeProvider;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

import org.syretra.app.teloz.R;

/**
 * Wraps a platform accessibility delegate and adds handling of actions and
 * clickable spans stored in view tags.
 */
public class ViewAccessibilityDelegate {

    /**
     * Shared platform delegate with default behavior, wrapped by every instance created without an
     * explicit delegate.
     */
    public static final View.AccessibilityDelegate DEFAULT_DELEGATE = new View.AccessibilityDelegate();
    public final View.AccessibilityDelegate delegate;
    public final AccessibilityBridge bridge;

    /**
     * Creates a new instance.
     */
    public ViewAccessibilityDelegate() {
        this.delegate = DEFAULT_DELEGATE;
        this.bridge = new AccessibilityBridge(this);
    }

    /**
     * Creates a new instance wrapping the given platform delegate.
     */
    public ViewAccessibilityDelegate(View.AccessibilityDelegate delegate) {
        this.delegate = delegate;
        this.bridge = new AccessibilityBridge(this);
    }

    /**
     * Sends an accessibility event of the given type.
     *
     * @param host The View hosting the delegate.
     * @param eventType The type of the event to send.
     */
    public void sendAccessibilityEvent(View host, int eventType) {
        delegate.sendAccessibilityEvent(host, eventType);
    }

    /**
     * Performs an accessibility action: first a matching action stored in the
     * host's tag, then the wrapped delegate, then a click on a clickable span.
     *
     * @param host The View hosting the delegate.
     * @param action The action to perform.
     * @param args Optional action arguments.
     * @return Whether the action was performed.
     */
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        // A view without this tag has no extra actions, so it is treated as an empty list.
        List actions = (List) host.getTag(R.id.tag_accessibility_actions);
        if(actions == null) {
            actions = Collections.emptyList();
        }
        boolean handled = false;
        for(int index = 0; index < actions.size(); index++) {
            AccessibilityActionEntry entry = (AccessibilityActionEntry) actions.get(index);
            // Only the first entry whose id matches is used. The loop stops there even when that
            // entry has no command.
            if(entry.getId() != action) {
                continue;
            }
            if(entry.command != null) {
                Class argumentClass = entry.commandArgumentClass;
                if(argumentClass != null) {
                    try {
                        StringBuilderFactory.checkCommandArgument(argumentClass.getDeclaredConstructor().newInstance());
                        // Always fails here; the failure is logged below
                        throw null;
                    } catch(Exception e) {
                        Class failedClass = entry.commandArgumentClass;
                        Log.e("A11yActionCompat",
                                "Failed to execute command with argument class ViewCommandArgument: "
                                + (failedClass == null ? "null" : failedClass.getName()), e);
                    }
                }
                // The command's result decides whether the action counts as handled. When it
                // returns false, the wrapped delegate still gets a chance.
                handled = entry.command.perform(host);
            }
            break;
        }

        // The wrapped delegate runs only when no tagged action handled the request.
        if(!handled) {
            handled = delegate.performAccessibilityAction(host, action, args);
        }
        // The clickable-span action is the last fallback. Reading the span ID dereferences args,
        // so a bundle must be supplied for this action.
        if(!handled && action == R.id.accessibility_action_clickable_span) {
            // A missing ID gives -1, which finds no entry, so the action reports false.
            int spanId = args.getInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", -1);
            SparseArray spans = (SparseArray) host.getTag(R.id.tag_accessibility_clickable_spans);
            boolean clicked = false;
            if(spans != null) {
                // Spans are held weakly. A collected span leaves a null reference, and no click
                // happens.
                Reference reference = (WeakReference) spans.get(spanId);
                if(reference != null) {
                    ClickableSpan span = (ClickableSpan) reference.get();
                    // The span must still be part of the node's text
                    boolean found = false;
                    if(span != null) {
                        ClickableSpan[] nodeSpans = NodeInfoWrapper.getClickableSpans(host.createAccessibilityNodeInfo().getText());
                        for(int i = 0; nodeSpans != null && i < nodeSpans.length; i++) {
                            if(span.equals(nodeSpans[i])) {
                                found = true;
                                break;
                            }
                        }
                    }
                    // A click happens only when the span is still alive and still present in the
                    // node's current text.
                    if(found) {
                        span.onClick(host);
                        clicked = true;
                    }
                }
            }
            // When this branch runs, the span click alone decides the result, even though earlier
            // steps failed.
            handled = clicked;
        }
        return handled;
    }

    /**
     * Sends an accessibility event without checking the accessibility state.
     *
     * @param host The View hosting the delegate.
     * @param event The AccessibilityEvent to send.
     */
    public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
        delegate.sendAccessibilityEventUnchecked(host, event);
    }

    /**
     * Gives a chance to the host View to populate the accessibility event with its
     * text content.
     *
     * @param host The View hosting the delegate.
     * @param event The accessibility event which to populate.
     * @return True if the event population was completed.
     */
    public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        return delegate.dispatchPopulateAccessibilityEvent(host, event);
    }

    /**
     * Called when a child of the host View has requested sending an
     * {@link AccessibilityEvent}.
     *
     * @param host The View hosting the delegate.
     * @param child The child which requests sending the event.
     * @param event The event to be sent.
     * @return True if the event should be sent
     */
    public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child,
                                                   AccessibilityEvent event) {
        return delegate.onRequestSendAccessibilityEvent(host, child, event);
    }
    /**
     * Initializes an {@link AccessibilityEvent} with information about the
     * the host View which is the event source.
     *
     * @param host The View hosting the delegate.
     * @param event The event to initialize.
     */
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        delegate.onInitializeAccessibilityEvent(host, event);
    }

    /**
     * Initializes the wrapped node info with information about the host View.
     *
     * @param host The View hosting the delegate.
     * @param info The instance to initialize.
     */
    public void onInitializeAccessibilityNodeInfo(View host,
                                                  NodeInfoWrapper info) {
        delegate.onInitializeAccessibilityNodeInfo(host, info.info);
    }

    /**
     * Lets the host populate the accessibility event.
     *
     * @param host The View hosting the delegate.
     * @param event The accessibility event which to populate.
     */
    public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        delegate.onPopulateAccessibilityEvent(host, event);
    }

    /**
     * Gets the provider for managing a virtual view hierarchy rooted at the host.
     *
     * @return The provider, or null if there is none.
     */
    public NodeProviderWrapper getAccessibilityNodeProvider(View host) {
        // A null platform provider yields null rather than an empty wrapper.
        AccessibilityNodeProvider provider = delegate.getAccessibilityNodeProvider(host);
        if (provider != null) {
            return new NodeProviderWrapper(provider, 6);
        }
        return null;
    }
}
