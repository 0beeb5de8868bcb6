/*
 * A single callback type whose kind, fixed at construction, picks one behaviour applied to the
 * stored target and the argument passed to invoke. invoke is the entry point: the error kinds
 * forward the Throwable to handleError, the state kinds pass a LoadResult to handleState, the row
 * kinds go to setValue, and the rest compute a value directly from target and argument. Every
 * branch casts target to the type its kind expects, so a mismatched pairing fails with
 * ClassCastException on first use. Branches with nothing to return give VoidResult.INSTANCE.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CancellationException;

import org.syretra.app.teloz.R;
import org.syretra.jongbloed.library.prefs.MainPreferencesFragment;
import org.syretra.jongbloed.library.prefs.ReminderPreferencesFragment;
import org.syretra.teloz.glossary.GlossaryActivity;

// Single-argument callback whose behaviour is chosen by kind
/**
 * The library branches R8 had merged into ActionHandler (datastore's file release, the
 * ListenableFuture adapter, Job completion handlers, kotlin's collection and text helpers). The
 * app's part (the notes, bookmarks, preferences, stories, glossary and translation-manager
 * branches) stays in ActionHandler; this part is left out of the build: it needs those libraries'
 * internals.
 */
public final class ActionHandlerLibrary extends LambdaBase implements UnaryFunction {
    /**
     * Selects the branch in both handleError and invoke; it must match the runtime type of target.
     */
    public final int kind;
    public final Object target;

    public ActionHandlerLibrary(final Object receiver, final int kind) {
        super(1);
        this.kind = kind;
        this.target = receiver;
    }

    /**
     * From invoke, only kinds 0, 1, 15 and 16 arrive here; kind 16 falls to the default branch,
     * which completes target as a job handle with null and ignores th.
     */
    public final void handleError(final Throwable th) {
        switch (kind) {
            case 0: {
                // A null throwable leaves the state flow alone, but the file is still released
                // below.
                if (th != null) {
                    ((FileDataStore) target).stateFlow.setValue(new FinalState(th));
                }
                final Object lock = FileDataStore.ACTIVE_FILES_LOCK;
                final FileDataStore store = (FileDataStore) target;
                // Removal happens on every call, keyed by the absolute path and done while holding
                // ACTIVE_FILES_LOCK.
                synchronized (lock) {
                    FileDataStore.ACTIVE_FILES.remove(store.getFile().getAbsolutePath());
                }
                return;
            }
            case 1:
                // Normal completion requires the future to be done already; otherwise this throws
                // IllegalArgumentException with the text "Failed requirement.".
                if (th == null) {
                    if (!((FutureAdapter) target).future.isDone()) {
                        throw new IllegalArgumentException("Failed requirement.".toString());
                    }
                } else if (th instanceof CancellationException) {
                    ((FutureAdapter) target).future.cancel(true);
                } else {
                    // Other errors are unwrapped one level: an exception wrapping an IOException
                    // hands the IOException to the future, while one with no cause is passed as it
                    // is.
                    final SettableResult future = ((FutureAdapter) target).future;
                    final Throwable cause = th.getCause();
                    future.setException(cause != null ? cause : th);
                }
                return;
            // Kind 15 ignores th and cancels target with a null cause.
            case 15:
                ((CancelHandle) target).cancel(null);
                return;
            default:
                ((CompletableHandle) (JobHandle) target).complete(null);
        }
    }

    @Override
    public final Object invoke(final Object p1) {
        switch (kind) {
            case 0:
                handleError((Throwable) p1);
                return VoidResult.INSTANCE;
            case 1:
                handleError((Throwable) p1);
                return VoidResult.INSTANCE;
            case 2:
                // Compares by identity, so only the very collection held in target becomes the
                // marker text; an equal but distinct collection goes through String.valueOf.
                return p1 == (BaseCollection) target ? "(this Collection)" : String.valueOf(p1);
            case 3: {
                final String line = (String) p1;
                // Passes a fresh StringBuilder, target as the leading String and the line to
                // Helpers.concat.
                return Helpers.concat(new StringBuilder(), (String) target, line);
            }
            case 4: {
                final IndexRange range = (IndexRange) p1;
                return StringUtils.substring((CharSequence) target, range);
            }
            case 5:
                handleState((LoadResult) p1);
                return VoidResult.INSTANCE;
            case 6:
                handleState((LoadResult) p1);
                return VoidResult.INSTANCE;
            case 7: {
                final CursorRow row = (CursorRow) p1;
                // Mutates the row's own selections list and returns that same row object.
                final ArrayList selections = row.selections;
                final RangeSelection[] elements = (RangeSelection[]) target;
                // With no selections to drop, the row comes back untouched; otherwise they go into
                // a HashSet sized by KotlinUtils.mapCapacity, so removeAll tests membership by
                // hashing rather than scanning the array.
                if (!(elements.length == 0)) {
                    final HashSet set = new HashSet<>(KotlinUtils.mapCapacity(elements.length));
                    CollectionHelpers.addAll(elements, set);
                    selections.removeAll(set);
                }
                return row;
            }
            case 8:
                setValue((CursorRow) p1);
                return VoidResult.INSTANCE;
            case 9:
                setValue((CursorRow) p1);
                return VoidResult.INSTANCE;
            case 10:
                handleState((LoadResult) p1);
                return VoidResult.INSTANCE;
            case 11: {
                final int index = ((Number) p1).intValue();
                // p1 indexes the String array held by the fragment's dateFormat; an index outside
                // it throws ArrayIndexOutOfBoundsException.
                return ((String[]) ((ReminderPreferencesFragment) target).dateFormat.getValue())[index];
            }
            case 12:
                handleState((LoadResult) p1);
                return VoidResult.INSTANCE;
            case 13: {
                final String line = (String) p1;
                final String[] delimiters = {" "};
                final String delimiter = delimiters[0];
                List parts;
                if (delimiter.length() != 0) {
                    // Splits at the first space into at most two parts; a line with no space
                    // yields one part and ends in the log call below.
                    parts = StringUtils.split(line, delimiter, false, 2);
                } else {
                    final RangeSequence ranges = StringUtils.delimitedRanges(line, delimiters, false, 2);
                    final SequenceIterable iterable = new SequenceIterable(ranges);
                    final ArrayList list = new ArrayList<>(CollectionHelpers.sizeOf(iterable));
                    parts = list;
                    for (final IndexRange range : (Iterable<IndexRange>) iterable) {
                        list.add(StringUtils.substring(line, range));
                    }
                }
                if (parts.size() == 2) {
                    final String first = (String) parts.get(0);
                    throw new UnimplementedError("An operation is not implemented: Changes stories to include translation!");
                }
                Log.e("Bible App", "Could not parse line `" + line + "` in stories file line: `" + line + "`");
                return VoidResult.INSTANCE;
            }
            case 14: {
                // Hands target, as a UnaryFunction, to the event's handle method.
                final ToastEvent event = (ToastEvent) p1;
                event.handle((UnaryFunction) target);
                return VoidResult.INSTANCE;
            }
            case 15:
                handleError((Throwable) p1);
                return VoidResult.INSTANCE;
            case 16:
                handleError((Throwable) p1);
                return VoidResult.INSTANCE;
            case 17:
                handleState((LoadResult) p1);
                return VoidResult.INSTANCE;
            default:
                // Any unmatched kind shows a message only for a RemovalBlockedEvent, anchored on
                // the target view; other arguments are ignored.
                if (p1 instanceof RemovalBlockedEvent) {
                    final View view = (View) target;
                    // Reads MessageBar so that its class is initialised
                    final int[] styleAttrs = MessageBar.STYLE_ATTRS;
                    MessageBar.make(view, view.getResources()
                            .getText(R.string.translation_manager_cannot_remove_last_translation_message)).show();
                }
                return VoidResult.INSTANCE;
        }
    }
}
