/*
 * One callback class serves three observers of the search screen, chosen by kind. Kind 0 turns
 * search state into adapter contents, empty texts and progress. Kind 1 reacts to single search
 * events with a toast, a dialog or an analytics event. Any other kind handles a change of
 * translation. Each branch reads owner properties that may still be null and then throws an
 * uninitialized-property error. Any Throwable is rethrown unchanged through rethrow.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.Spanned;
import android.widget.BaseExpandableListAdapter;
import android.widget.Toast;

import androidx.core.text.HtmlCompat;

import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.syretra.app.teloz.R;

public final class SearchObserver extends Lambda<Unit> implements Function1<Object, Unit> {
    // selects which observed value this instance handles
    public final int kind;
    public final SearchFragment owner;
    @Override
    public final Unit invoke(Object arg) {
        try {
        switch (kind) {
            case 0: {
                SearchState searchResults = (SearchState)arg;
                SearchFragment fragment = owner;
                Objects.requireNonNull(fragment);
                // A non-null result means the search has finished. Otherwise the searching flag
                // selects the in-progress display, and any other state only calls
                // setLoading(true).
                SearchResults success = searchResults.result;
                if (success != null) {
                    List items = success.items;
                    // With no items, only the empty-view texts and the quick button text change;
                    // the adapter keeps its previous groups.
                    if (items.isEmpty()) {
                        fragment.getBinding().empty.setTitle(R.string.search_no_results_title);
                        fragment.getBinding().empty.setMessage(R.string.search_no_results_message);
                        fragment.getBinding().searchQuickStart.setText(R.string.search_quick_button_no_result);
                    } else {
                        String[] terms = success.query.terms;
                        SearchResultsAdapter adapter = fragment.searchAdapter;
                        if (adapter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("searchAdapter");
                            throw null;
                        }
                        // The adapter's groups are replaced as a whole and it is notified, then
                        // the same object is notified again through its BaseExpandableListAdapter
                        // type.
                        adapter.searchTerms = terms;
                        adapter.groups.clear();
                        adapter.groups.addAll(items);
                        adapter.notifyDataSetChanged();
                        BaseExpandableListAdapter expandableAdapter = fragment.searchAdapter;
                        if (expandableAdapter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("searchAdapter");
                            throw null;
                        }
                        expandableAdapter.notifyDataSetChanged();
                    }
                    // Runs for both empty and non-empty results.
                    fragment.setLoading(true);
                } else if (searchResults.searching) {
                    // While searching, the old groups are cleared and shown as empty before
                    // progress is reported.
                    SearchResultsAdapter adapter = fragment.searchAdapter;
                    if (adapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("searchAdapter");
                        throw null;
                    }
                    adapter.groups.clear();
                    adapter.notifyDataSetChanged();
                    BaseExpandableListAdapter expandableAdapter = fragment.searchAdapter;
                    if (expandableAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("searchAdapter");
                        throw null;
                    }
                    expandableAdapter.notifyDataSetChanged();
                    fragment.setLoading(false);
                    // A null total hides the progress text with INVISIBLE (4) instead of showing a
                    // percentage.
                    Integer total = searchResults.total;
                    if (total != null) {
                        // progress is widened to double before dividing, so progress 3 of total 8
                        // gives 37.5, which becomes 38. A total of 0 gives NaN for progress 0,
                        // which throws below, and Infinity for a positive progress, which is
                        // clamped to Integer.MAX_VALUE.
                        double percent = (double)searchResults.progress / total.intValue() * 100.0;
                        if (Double.isNaN(percent)) {
                            throw new IllegalArgumentException("Cannot round NaN value.");
                        }
                        // Values above the int range clamp to MAX_VALUE and values below it to
                        // MIN_VALUE. Math.round rounds halves upward, so 12.5 becomes 13 and -2.5
                        // becomes -2.
                        int rounded = !(percent > 2147483647.0) ? (percent < -2.147483648E9 ? Integer.MIN_VALUE : (int)Math.round(percent)) : 0x7FFFFFFF;
                        fragment.getBinding().searchProgress.setText(fragment.getString(R.string.search_progress, Integer.valueOf(rounded)));
                        // 0 is VISIBLE.
                        fragment.getBinding().searchProgress.setVisibility(0);
                    } else {
                        fragment.getBinding().searchProgress.setVisibility(4);
                    }
                } else {
                    fragment.setLoading(true);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                // Events of none of the four checked types are ignored.
                SearchEvent state = (SearchEvent)arg;
                SearchFragment fragment = owner;
                Objects.requireNonNull(fragment);
                if (state instanceof InvalidSearchInput) {
                    Toast.makeText(fragment.requireContext(), R.string.error_search_invalid_input, Toast.LENGTH_LONG).show();
                } else if (state instanceof BookSearchNotice) {
                    // The book notice dialog gets an HTML-formatted message that names the book in
                    // the context's language. It passes the book to the positive button under
                    // "biblebook" and gives the negative button no arguments.
                    Bundle bundle = new Bundle();
                    Object[] args = new Object[1];
                    BookSearchNotice bookEvent = (BookSearchNotice)state;
                    args[0] = bookEvent.book.getLocalizedName(fragment.requireContext());
                    Spanned spanned = HtmlCompat.fromHtml(fragment.getString(R.string.dialog_search_book_notice_text, args), HtmlCompat.FROM_HTML_MODE_LEGACY);
                    Intrinsics.checkNotNullParameter(spanned, "text");
                    bundle.putCharSequence("message", spanned);
                    Bundle clickArguments = new Bundle();
                    clickArguments.putParcelable("biblebook", bookEvent.book);
                    bundle.putBundle("positiveButtonClickArguments", clickArguments);
                    bundle.putInt("positiveButton", R.string.dialog_search_book_notice_action_chapter);
                    bundle.putBundle("negativeButtonClickArguments", null);
                    bundle.putInt("negativeButton", R.string.dialog_search_book_notice_action_search);
                    MessageDialogFragment dialog = new MessageDialogFragment();
                    dialog.setArguments(bundle);
                    // The tag lets the child fragment manager identify this dialog.
                    dialog.show(fragment.getChildFragmentManager(), "dialog-pick-chapter");
                } else if (state instanceof SearchResults) {
                    // A finished search is logged as a "search" event with the terms joined by ",
                    // " and the elapsed milliseconds.
                    AnalyticsLogger tracker = fragment.tracker;
                    if (tracker == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tracker");
                        throw null;
                    }
                    SearchResults searchEvent = (SearchResults)state;
                    String[] terms = searchEvent.query.terms;
                    long elapsed = searchEvent.elapsedMs;
                    Bundle bundle = new Bundle();
                    StringBuilder builder = new StringBuilder();
                    ((Appendable)builder).append((CharSequence)"");
                    int length = terms.length;
                    // count only decides when to add the separator. Terms {"faith", "hope"} give
                    // "faith, hope", a single term gives no separator, and an empty array gives
                    // "".
                    int count = 0;
                    for (int i = 0; i < length; ++i) {
                        String term = terms[i];
                        if (++count > 1) {
                            ((Appendable)builder).append((CharSequence)", ");
                        }
                        builder.append(term);
                    }
                    ((Appendable)builder).append((CharSequence)"");
                    String joined = builder.toString();
                    Intrinsics.checkNotNullExpressionValue(joined, "joinTo(StringBuilder(), \u2026ed, transform).toString()");
                    bundle.putString("search_term", joined);
                    bundle.putLong("elapsed_time_ms", elapsed);
                    tracker.logEvent("search", bundle);
                } else if (state instanceof TranslationNotFound) {
                    // A missing translation shows a non-cancelable dialog with the translation's
                    // name, a neutral cancel button, and a manage button whose second argument is
                    // null.
                    Context context = fragment.requireContext();
                    Abbreviation translation = ((TranslationNotFound)state).translation;
                    Intrinsics.checkNotNullParameter(translation, "translation");
                    DialogBuilderBase dialogBuilder = new SimpleDialogBuilder();
                    dialogBuilder.setCancelable(false);
                    String string = context.getString(R.string.translation_manager_translation_not_found, translation.name);
                    Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri\u2026translation.abbreviation)");
                    dialogBuilder.setMessage(string);
                    dialogBuilder.setNeutralCancelButton();
                    dialogBuilder.setCancelable(false);
                    dialogBuilder.setPositiveButton(R.string.translation_manager_manage, null);
                    dialogBuilder.build().show(fragment.getChildFragmentManager(), "dialog-translation-not-found");
                }
                return Unit.INSTANCE;
            }
            default: {
                // A change of translation updates the toolbar first and then repeats the current
                // query, if there is one, with the new translation in place.
                Abbreviation translation = (Abbreviation)arg;
                BibleChapterView toolbar = owner.toolbarTitleView;
                if (toolbar != null) {
                    toolbar.setBibleTranslation(translation);
                    SearchFragment fragment = owner;
                    SearchViewModel viewModel = fragment.viewModel;
                    if (viewModel != null) {
                        String query = viewModel.searchQuery;
                        // An empty query skips the search but still returns normally.
                        if (query.length() > 0) {
                            fragment.search(query, true);
                        }
                        return Unit.INSTANCE;
                    }
                    // Reached only when viewModel is null; a null toolbarTitleView is handled
                    // below.
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("toolbarTitleView");
                throw null;
            }
        }
        } catch (Throwable t) {
            // rethrow casts to an unchecked type parameter, so any Throwable, including checked
            // exceptions, propagates without being wrapped.
            throw rethrow(t);
        }
    }

    public SearchObserver(SearchFragment fragment, int i) {
        // Arity 1, matching Function1.
        super(1);
        kind = i;
        owner = fragment;
    }
    private static <T extends Throwable> RuntimeException rethrow(Throwable el) throws T { throw (T) el; }
}
