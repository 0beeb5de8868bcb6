/*
 * Kotlin one-argument function object whose invoke switches on kind and casts target to whatever
 * that kind expects: a fragment, dialog, activity, RangeSelection array or callback. Kinds that
 * carry an Event are sent to handleState, which refills the matching adapter and reveals it. Kinds
 * that carry a CursorRow are sent to setValue, which stores the row on a note fragment and
 * refreshes its views. Kinds 7, 13 and 14 are handled inline in invoke. The caller must pair each
 * kind with a target of the matching type, or the unchecked casts throw ClassCastException.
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

import kotlin.NotImplementedError;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.syretra.app.teloz.R;
import org.syretra.jongbloed.library.prefs.MainPreferencesFragment;
import org.syretra.jongbloed.library.prefs.ReminderPreferencesFragment;
import org.syretra.teloz.glossary.GlossaryActivity;

// Single-argument callback whose behaviour is chosen by kind
public final class ActionHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    /**
     * Chooses the branch in invoke, handleState and setValue; a kind not named in a switch falls
     * to that switch's default.
     */
    public final int kind;
    /**
     * Its type depends on kind, and each branch casts it without checking.
     */
    public final Object target;

    public ActionHandler(final Object receiver, final int kind) {
        // Arity 1 for the Kotlin Lambda base, matching Function1.
        super(1);
        this.kind = kind;
        this.target = receiver;
    }

    /**
     * Kind 8 treats target as a NoteDetailFragment and rebinds it; every other kind, which from
     * invoke means 9, treats it as a NoteEditFragment and reloads its two text fields.
     */
    public final void setValue(final CursorRow note) {
        switch (kind) {
            case 8: {
                final NoteDetailFragment fragment = (NoteDetailFragment) target;
                fragment.note = note;
                fragment.bindNote();
                return;
            }
            default: {
                final NoteEditFragment fragment = (NoteEditFragment) target;
                fragment.row = note;
                // fragment.row is updated even when there is no view or no note. The text fields
                // are left as they are in that case.
                if (fragment.getView() != null && note != null) {
                    TextView editText = fragment.bodyEditText;
                    if (editText == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("vEditText");
                        throw null;
                    }
                    // The watchers are detached while the fields are filled and reattached
                    // afterwards, so the setText calls below are not reported to bodyWatcher or
                    // titleWatcher as if the user had typed them.
                    editText.removeTextChangedListener(fragment.bodyWatcher);
                    TextView titleText = fragment.titleEditText;
                    if (titleText == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("vEditTextTitle");
                        throw null;
                    }
                    titleText.removeTextChangedListener(fragment.titleWatcher);
                    editText = fragment.bodyEditText;
                    if (editText == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("vEditText");
                        throw null;
                    }
                    CursorRow current = fragment.row;
                    // Stays empty when the row or its title is null, so the title field is cleared
                    // rather than keeping old text.
                    String title = "";
                    String text;
                    // A null row or a null note body gives an empty body field.
                    if (current == null || (text = current.note) == null) {
                        text = "";
                    }
                    editText.setText(text);
                    titleText = fragment.titleEditText;
                    if (titleText == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("vEditTextTitle");
                        throw null;
                    }
                    current = fragment.row;
                    if (current != null) {
                        final String currentTitle = current.title;
                        if (currentTitle != null) {
                            title = currentTitle;
                        }
                    }
                    titleText.setText(title);
                    editText = fragment.bodyEditText;
                    if (editText == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("vEditText");
                        throw null;
                    }
                    editText.addTextChangedListener(fragment.bodyWatcher);
                    titleText = fragment.titleEditText;
                    if (titleText == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("vEditTextTitle");
                        throw null;
                    }
                    titleText.addTextChangedListener(fragment.titleWatcher);
                }
                return;
            }
        }
    }

    /**
     * In every kind, LoadingEvent hides the list or shows progress, and DataEvent carries the
     * loaded list or value.
     */
    public final void handleState(final Event state) {
        // Used only by kind 5; starting at null makes the first bookmark of a by-book listing open
        // a header.
        BibleBook lastBook = null;
        switch (kind) {
            case 5: {
                final BookmarkFragment fragment = (BookmarkFragment) target;
                // While an action mode is open on a non-empty list, the list is left as it is and
                // only isLoading is set.
                if (!((BookmarkAdapter) fragment.getListAdapter()).isEmpty() && fragment.getActionMode() != null) {
                    fragment.getViewModel().isLoading = true;
                } else if (state instanceof LoadingEvent) {
                    fragment.setListShown(false, true);
                } else if (state instanceof DataEvent) {
                    final List data = (List) ((DataEvent) state).data;
                    final List items = ((BookmarkAdapter) fragment.getListAdapter()).items;
                    // Headers and their markers are rebuilt from scratch, so checkedItems is
                    // cleared together with items to drop positions left from the previous list.
                    items.clear();
                    ((BookmarkAdapter) fragment.getListAdapter()).checkedItems.clear();
                    if (fragment.getViewModel().sortOrder == 1) {
                        // Sorted by book: a header goes in front of each new book
                        for (final org.syretra.teloz.models.Bookmark bookmark : (List<org.syretra.teloz.models.Bookmark>) data) {
                            final BibleBook book = bookmark.range.type;
                            if (book != lastBook) {
                                final BookmarkAdapter adapter = (BookmarkAdapter) fragment.getListAdapter();
                                // The header's index is recorded before the header is added.
                                // Example: bookmarks A1, A2, B1 give items [A, A1, A2, B, B1],
                                // with positions 0 and 3 marked in checkedItems.
                                final int position = items.size();
                                adapter.checkedItems.put(position, true);
                                items.add(book.getLocalizedName(fragment.requireContext()));
                                lastBook = book;
                            }
                            items.add(bookmark);
                        }
                    } else {
                        // Any other sort order copies the bookmarks as they are, with no headers.
                        items.addAll(data);
                    }
                    ((BookmarkAdapter) fragment.getListAdapter()).notifyDataSetChanged();
                    fragment.setListShown(true, true);
                }
                return;
            }
            case 6: {
                final NoteListFragment fragment = (NoteListFragment) target;
                if (state instanceof LoadingEvent) {
                    fragment.setListShown(false, true);
                } else if (state instanceof DataEvent) {
                    final NoteListAdapter adapter = (NoteListAdapter) fragment.getListAdapter();
                    final List data = (List) ((DataEvent) state).data;
                    adapter.items.clear();
                    adapter.items.addAll(data);
                    adapter.notifyDataSetChanged();
                    fragment.setListShown(true, true);
                }
                return;
            }
            case 10:
                if (state instanceof DataEvent) {
                    final MainPreferencesFragment fragment = (MainPreferencesFragment) target;
                    // The Boolean is passed on as delivered; during loading setSyncEnabled
                    // receives null instead.
                    final Boolean enabled = (Boolean) ((DataEvent) state).data;
                    fragment.setSyncEnabled(enabled);
                } else if (state instanceof LoadingEvent) {
                    ((MainPreferencesFragment) target).setSyncEnabled(null);
                }
                return;
            case 12:
                if (state instanceof LoadingEvent) {
                    ((StorySelectDialog) target).setLoading(true);
                } else if (state instanceof DataEvent) {
                    final StorySelectDialog dialog = (StorySelectDialog) target;
                    final List data = (List) ((DataEvent) state).data;
                    final SimpleListAdapter storiesAdapter = dialog.storiesAdapter;
                    if (storiesAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("storiesAdapter");
                        throw null;
                    }
                    storiesAdapter.setItems(data);
                    // Loading is turned off only after the new stories are in the adapter.
                    dialog.setLoading(false);
                }
                return;
            // Kind 17, and any kind not listed, treats target as a GlossaryActivity.
            default:
                if (state instanceof LoadingEvent) {
                    ((GlossaryActivity) target).setProgressVisible(true);
                } else if (state instanceof DataEvent) {
                    final GlossaryActivity activity = (GlossaryActivity) target;
                    final List data = (List) ((DataEvent) state).data;
                    final SimpleListAdapter glossaryAdapter = activity.glossaryAdapter;
                    if (glossaryAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("glossaryAdapter");
                        throw null;
                    }
                    glossaryAdapter.setItems(data);
                    final BaseAdapter adapter = activity.glossaryAdapter;
                    if (adapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("glossaryAdapter");
                        throw null;
                    }
                    adapter.notifyDataSetChanged();
                    final ListView vList = activity.listView;
                    if (vList == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("vList");
                        throw null;
                    }
                    final TextPreferences prefs = activity.prefs;
                    if (prefs == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    // Restores the list position from the saved glossary_index preference, 0 when
                    // absent, mapped through selectItem. This runs after the adapter has the new
                    // items, so the position refers to them.
                    vList.setSelection(activity.selectItem(prefs.preferences.getInt("glossary_index", 0)));
                    activity.setProgressVisible(false);
                }
                return;
        }
    }

    /**
     * Kinds 5, 6, 10, 12 and 17 go to handleState; 8 and 9 go to setValue. Kind 17 takes the
     * default branch there.
     */
    @Override
    public final Object invoke(final Object p1) {
        switch (kind) {
            case 5:
                handleState((Event) p1);
                return kotlin.Unit.INSTANCE;
            case 6:
                handleState((Event) p1);
                return kotlin.Unit.INSTANCE;
            case 7: {
                final CursorRow row = (CursorRow) p1;
                final ArrayList selections = row.references;
                // Kind 7: target holds the selections to drop from the row's references. The row
                // is changed in place and returned.
                final RangeSelection[] elements = (RangeSelection[]) target;
                if (!(elements.length == 0)) {
                    // Copied into a HashSet sized by mapCapacity, so removeAll looks each
                    // reference up by hash instead of scanning the array; an empty array skips the
                    // work.
                    final HashSet set = new HashSet<>(kotlin.collections.MapsKt.mapCapacity(elements.length));
                    kotlin.collections.ArraysKt.toCollection(elements, set);
                    selections.removeAll(set);
                }
                return row;
            }
            case 8:
                setValue((CursorRow) p1);
                return kotlin.Unit.INSTANCE;
            case 9:
                setValue((CursorRow) p1);
                return kotlin.Unit.INSTANCE;
            case 10:
                handleState((Event) p1);
                return kotlin.Unit.INSTANCE;
            case 12:
                handleState((Event) p1);
                return kotlin.Unit.INSTANCE;
            case 13: {
                final String line = (String) p1;
                final String[] delimiters = {" "};
                // Splits at the first space only: the line one two three gives one and two three.
                // A line with no space gives a single part and is logged below.
                final List parts = StringsKt.split(line, delimiters, false, 2);
                if (parts.size() == 2) {
                    final String first = (String) parts.get(0);
                    throw new NotImplementedError("An operation is not implemented: Changes stories to include translation!");
                }
                Log.e("Bible App", "Could not parse line `" + line + "` in stories file line: `" + line + "`");
                return kotlin.Unit.INSTANCE;
            }
            case 14: {
                final ToastEvent event = (ToastEvent) p1;
                // Kind 14: target is the callback handed to the event's handle method.
                event.handle((kotlin.jvm.functions.Function1) target);
                return kotlin.Unit.INSTANCE;
            }
            case 17:
                handleState((Event) p1);
                return kotlin.Unit.INSTANCE;
            // Kinds with no case here do nothing and return Unit.
            default:
                return kotlin.Unit.INSTANCE;
        }
    }
}
