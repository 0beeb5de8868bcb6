/*
 * Shared helpers for the read-tab tests: they start MainActivity, reach the read fragment tagged
 * "page-0" and its text view, and poll until background loads show results. waitFor is the core
 * loop, and waitForText and the callers' conditions build on it. shows walks a view tree for
 * visible text, and verse finds the selection span for a given number in the shown text.
 */
package org.syretra.teloz.read;

import static org.junit.Assert.fail;

import android.content.Intent;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.syretra.jongbloed.library.view.BibleTextView;
import org.syretra.teloz.MainActivity;

import unnamed.BibleReadFragment;
import unnamed.SelectionSpan;

/**
 * Starts the app on its read tab and waits for what its background loads show.
 */
final class ReadScreen {

    /**
     * Only static helpers; no instances.
     */
    private ReadScreen() {
    }

    /**
     * A null intent builds the activity with Robolectric's default launch intent; one idle
     * afterwards runs work posted during setup.
     */
    static MainActivity start(Intent intent) {
        MainActivity activity = (intent == null ? Robolectric.buildActivity(MainActivity.class)
                : Robolectric.buildActivity(MainActivity.class, intent)).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static BibleReadFragment readPage(MainActivity activity) {
        return (BibleReadFragment) activity.getSupportFragmentManager().findFragmentByTag("page-0");
    }

    static TextView text(BibleTextView view) {
        // Casts the binding's text view to TextView.
        return (TextView) view.viewBindings.text;
    }

    /** Polls up to 5 s, idling the main looper, until the condition holds. */
    static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is wall-clock time, 5000 ms from the call.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            // Idling before each check runs callbacks posted by background loads, so a result
            // delivered since the last pass is seen.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is checked before the deadline, so a condition that holds on the last
            // pass still succeeds.
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                // The short sleep gives background threads time to post their results between
                // passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure rather than being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    static void waitForText(BibleTextView view, String part) {
        // The message is built once at the call, so on timeout it reports the text shown when
        // waiting began, not at the end.
        waitFor("text \"" + part + "\" (shown: " + text(view).getText() + ")",
                () -> text(view).getText().toString().contains(part));
    }

    /** Whether a visible TextView under root shows the part. */
    static boolean shows(View root, String part) {
        // Only the node's own visibility is checked; an invisible node hides its whole subtree
        // from the search.
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        // A substring match, so part may be any piece of the shown text.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(part)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), part)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The verse spans of the text shown, one per verse. */
    static SelectionSpan verse(BibleTextView view, int number) {
        CharSequence shown = text(view).getText();
        // The cast needs the shown text to be Spanned; the first span whose selection end equals
        // number is returned, and none found throws.
        for (SelectionSpan span : ((Spanned) shown).getSpans(0, shown.length(), SelectionSpan.class)) {
            if (span.result.selection.end == number) {
                return span;
            }
        }
        throw new AssertionError("no verse " + number + " in " + shown);
    }
}
