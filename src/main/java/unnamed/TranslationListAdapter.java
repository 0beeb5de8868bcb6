/*
 * Builds, compares and binds list rows for one item class, fixed by viewType: 0 LocationResult, 1
 * StoryItem, 2 BibleTranslationMetadata, 3 TranslationItem, and any other value RetryItem. Each
 * overridden method switches on viewType. The untyped dependency field holds what that kind needs:
 * a TextStyle for 0, a BibleLocationFormatter for 1, a ValueTriple whose third field is the
 * selected id for 2, and a click listener for 3 and 4. onCreateViewHolder inflates a layout and
 * requires its child views; onBindViewHolder fills them from the item.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.jvm.internal.Intrinsics;

import org.syretra.app.teloz.R;
import org.syretra.library.utilities.widget.CheckableLinearLayout;

public final class TranslationListAdapter extends ViewHolderAdapter {

    /** Selects which kind of item this adapter instance handles. */
    public final int viewType;

    /**
     * Read through a cast that depends on viewType, so a value of the wrong class makes those
     * reads throw ClassCastException. Only the listener and Context constructors set it, so for
     * types 0 and 2 it starts null. Type 2 binding fails until a ValueTriple is assigned, and type
     * 0 tolerates a null style only for rows without resolved text.
     */
    public Object dependency;

    /**
     * With this constructor dependency stays null; the other constructors delegate here with 3, 4
     * or 1 and then set it.
     */
    public TranslationListAdapter(final int viewType) {
        super();
        this.viewType = viewType;
    }

    public TranslationListAdapter(final TranslationClickListener clickListener) {
        this(3);
        Intrinsics.checkNotNullParameter(clickListener, "clickListener");
        dependency = clickListener;
    }

    public TranslationListAdapter(final RetryClickListener clickListener) {
        this(4);
        Intrinsics.checkNotNullParameter(clickListener, "clickListener");
        dependency = clickListener;
    }

    /**
     * The type 1 bind later uses this formatter, built from the context, to write each row's
     * subtitle.
     */
    public TranslationListAdapter(final Context context) {
        this(1);
        dependency = new BibleLocationFormatter(context);
    }

    @Override
    public final ViewHolderBase onCreateViewHolder(final LayoutInflater layoutInflater, final ViewGroup parent) {
        // Used for the error message in cases 1, 2 and 3. Each failed lookup after the first sets
        // it to the missing id, and a missing text1 keeps this starting value.
        int missingId = R.id.text1;
        switch (viewType) {
            case 0: {
                Intrinsics.checkNotNullParameter(parent, "parent");
                View view = layoutInflater.inflate(R.layout.parallelreading_verse_list_item, parent, false);
                // Set to each id just before that id is looked up, so the exception names
                // whichever lookup returned null; if text is missing, the message names R.id.text.
                int missingVerseId = R.id.barrier_title;
                var barrier = (Barrier) ViewLookup.findChildViewById(view, R.id.barrier_title);
                if (barrier != null) {
                    missingVerseId = R.id.text;
                    var textView = (TextView) ViewLookup.findChildViewById(view, R.id.text);
                    if (textView != null) {
                        missingVerseId = R.id.translation;
                        var translationView = (TextView) ViewLookup.findChildViewById(view, R.id.translation);
                        if (translationView != null) {
                            missingVerseId = R.id.translation_abbreviation;
                            var abbreviationView = (TextView) ViewLookup.findChildViewById(view, R.id.translation_abbreviation);
                            if (abbreviationView != null) {
                                // All four child views exist, so the root can be cast and the
                                // binding built. The holder also gets this adapter, which its bind
                                // code uses to reach dependency.
                                var root = (ConstraintLayout) view;
                                var bindingParallelVerse = new ParallelVerseBinding(root, barrier, textView, translationView, abbreviationView);
                                return new ParallelVerseViewHolder(this, bindingParallelVerse);
                            }
                        }
                    }
                }
                // Reached when any lookup failed; getResourceName turns the missing id into its
                // resource name for the message.
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingVerseId)));
            }
            case 1: {
                Intrinsics.checkNotNullParameter(parent, "parent");
                View view = layoutInflater.inflate(R.layout.ui_material_two_line_item, parent, false);
                var titleView = (TextView) ViewLookup.findChildViewById(view, R.id.text1);
                if (titleView != null) {
                    var subtitleView = (TextView) ViewLookup.findChildViewById(view, R.id.text2);
                    if (subtitleView != null) {
                        var root = (CheckableLinearLayout) view;
                        var bindingTwoLineItem = new TwoLineItemBinding(root, titleView, subtitleView);
                        // Makes the whole row clickable; the type 2 row below, built from a
                        // similar pair of text views, does not do this.
                        bindingTwoLineItem.root.setClickable(true);
                        return new TwoLineItemViewHolder(this, bindingTwoLineItem);
                    }
                    missingId = R.id.text2;
                }
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
            }
            case 2: {
                Intrinsics.checkNotNullParameter(parent, "parent");
                View view = layoutInflater.inflate(R.layout.listrow_translation, parent, false);
                var titleView = (TextView) ViewLookup.findChildViewById(view, R.id.text1);
                if (titleView != null) {
                    var subtitleView = (TextView) ViewLookup.findChildViewById(view, R.id.text2);
                    if (subtitleView != null) {
                        var root1 = (CheckableLinearLayout) view;
                        Intrinsics.checkNotNullExpressionValue(root1, "binding.root");
                        // Unlike cases 0, 1 and 3, this holder gets the two text views and the
                        // root directly instead of a binding object.
                        return new TitleSubtitleViewHolder(titleView, subtitleView, root1);
                    }
                    missingId = R.id.text2;
                }
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
            }
            case 3: {
                Intrinsics.checkNotNullParameter(parent, "parent");
                View view = layoutInflater.inflate(R.layout.listrow_translation_downloadable, parent, false);
                var buttonContainer = (FrameLayout) ViewLookup.findChildViewById(view, R.id.button_container);
                if (buttonContainer != null) {
                    var downloadButton = (Button) ViewLookup.findChildViewById(view, R.id.button_download);
                    if (downloadButton != null) {
                        var progress = (ProgressBar) ViewLookup.findChildViewById(view, R.id.progress);
                        if (progress != null) {
                            var abbreviationView = (TextView) ViewLookup.findChildViewById(view, R.id.text1);
                            if (abbreviationView != null) {
                                var nameView = (TextView) ViewLookup.findChildViewById(view, R.id.text2);
                                if (nameView != null) {
                                    var root = (ConstraintLayout) view;
                                    var bindingDownloadable = new ListrowTranslationDownloadableBinding(root, buttonContainer, downloadButton, progress, abbreviationView, nameView);
                                    // With the listener constructor this is that
                                    // TranslationClickListener; with new TranslationListAdapter(3)
                                    // it is null.
                                    var clickListener = (TranslationClickListener) dependency;
                                    return new TranslationDownloadViewHolder(bindingDownloadable, clickListener);
                                }
                                missingId = R.id.text2;
                            }
                        } else {
                            missingId = R.id.progress;
                        }
                    } else {
                        missingId = R.id.button_download;
                    }
                } else {
                    missingId = R.id.button_container;
                }
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
            }
            // Handles every viewType other than 0 to 3, including the 4 set by the
            // RetryClickListener constructor.
            default: {
                Intrinsics.checkNotNullParameter(parent, "parent");
                View view = layoutInflater.inflate(R.layout.listrow_retry, parent, false);
                int missingRetryId = R.id.button_retry;
                var retryButton = (Button) ViewLookup.findChildViewById(view, R.id.button_retry);
                if (retryButton != null) {
                    missingRetryId = R.id.text_error;
                    var errorView = (TextView) ViewLookup.findChildViewById(view, R.id.text_error);
                    if (errorView != null) {
                        var root = (LinearLayout) view;
                        // Holds root, retry button and error text in that order; bind reads second
                        // as the button and third as the error text.
                        var bindingRetry = new ValueTriple(root, retryButton, errorView);
                        var clickListenerRetry = (RetryClickListener) dependency;
                        return new RetryViewHolder(bindingRetry, clickListenerRetry);
                    }
                }
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingRetryId)));
            }
        }
    }

    /**
     * Type 2: activates the row of the translation with this id. Returns whether that changed.
     */
    public final boolean select(long id) {
        // A dependency that is not a ValueTriple throws ClassCastException, and a null one throws
        // NullPointerException on the field read. The id is boxed and compared with areEqual, so a
        // first call with 7 on a null third returns true and a repeat call with 7 returns false.
        // Rows already bound keep their activated state until they are bound again.
        var selection = (ValueTriple) dependency;
        boolean changed = !Intrinsics.areEqual(selection.third, id);
        selection.third = id;
        return changed;
    }

    @Override
    public long getItemId(final Object knownItem) {
        switch (viewType) {
            case 2:
                Intrinsics.checkNotNullParameter(knownItem, "item");
                var bibleTranslationMetadata = (BibleTranslationMetadata) knownItem;
                return bibleTranslationMetadata.abbreviation.code;
            case 3:
                Intrinsics.checkNotNullParameter(knownItem, "item");
                var translationItem = (TranslationItem) knownItem;
                return translationItem.info.getTranslation().code;
            default:
                Intrinsics.checkNotNullParameter(knownItem, "item");
                return -1;
        }
    }

    @Override
    public boolean areItemsTheSame(final Object itemA, final Object itemB) {
        switch (viewType) {
            case 0:
                return Intrinsics.areEqual((LocationResult) itemA, (LocationResult) itemB);
            case 1:
                return Intrinsics.areEqual((StoryItem) itemA, (StoryItem) itemB);
            case 2:
                return Intrinsics.areEqual(((BibleTranslationMetadata) itemA).abbreviation, ((BibleTranslationMetadata) itemB).abbreviation);
            case 3:
                return Intrinsics.areEqual(((TranslationItem) itemA).info.getTranslation(), ((TranslationItem) itemB).info.getTranslation());
            default:
                return Intrinsics.areEqual(itemB, itemA);
        }
    }

    @Override
    public boolean isForViewType(final Object item) {
        switch (viewType) {
            case 0:
                Intrinsics.checkNotNullParameter(item, "item");
                return item instanceof LocationResult;
            case 1:
                Intrinsics.checkNotNullParameter(item, "item");
                return item instanceof StoryItem;
            case 2:
                Intrinsics.checkNotNullParameter(item, "item");
                return item instanceof BibleTranslationMetadata;
            case 3:
                Intrinsics.checkNotNullParameter(item, "item");
                return item instanceof TranslationItem;
            default:
                Intrinsics.checkNotNullParameter(item, "item");
                return item instanceof RetryItem;
        }
    }

    @Override
    public void onBindViewHolder(final Object knownItem, final ViewHolderBase knownHolder) {
        switch (viewType) {
            case 0: {
                var holderVerseText = (ParallelVerseViewHolder) knownHolder;
                Intrinsics.checkNotNullParameter(knownItem, "item");
                var item0 = (LocationResult) knownItem;
                var translationView = (TextView) holderVerseText.binding.translation;
                var translation = item0.target;
                String translationName;
                // A missing target, or a target without a name, shows an empty string.
                if (translation == null || (translationName = translation.name) == null) {
                    translationName = "";
                }
                translationView.setText(translationName);
                var translationAbbreviationView = (TextView) holderVerseText.binding.translationAbbreviation;
                translationAbbreviationView.setText(item0.location.item.name);
                var textView0 = (TextView) holderVerseText.binding.text;
                var result = item0.resolved;
                CharSequence textViewText;
                // With resolved text, the label is coloured with the style's verseColor and the
                // text follows uncoloured. Without it, the row shows the does-not-exist string
                // resource.
                if (result != null) {
                    var adapter = holderVerseText.adapter;
                    var builder = new SpannableStringBuilder();
                    builder.append(result.label);
                    var highlightStyle = (TextStyle) adapter.dependency;
                    Intrinsics.checkNotNull(highlightStyle);
                    int highlightColor = highlightStyle.verseColor;
                    // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, and the span is set before the text
                    // is appended, so it covers only the label: label "3 " gives span [0, 2) and
                    // the appended text keeps the default colour.
                    builder.setSpan(new ForegroundColorSpan(highlightColor), 0, builder.length(), 33);
                    builder.append(result.text);
                    textViewText = new SpannedString(builder);
                } else {
                    var context = textView0.getContext();
                    textViewText = context.getText(R.string.parallelreading_verse_does_not_exist);
                }
                Intrinsics.checkNotNullExpressionValue(textViewText, "if (this != null) {\n    \u2026does_not_exist)\n        }");
                textView0.setText(textViewText);
                // Styling is skipped when dependency is null; unit 1 in setTextSize is
                // TypedValue.COMPLEX_UNIT_DIP.
                var textStyle = (TextStyle) holderVerseText.adapter.dependency;
                if (textStyle != null) {
                    var styledView = (TextView) holderVerseText.binding.text;
                    styledView.setTextSize(1, textStyle.textSize);
                    // lineSpacing is the multiplier argument, so 1.5 becomes 1.2 for this font.
                    if (Intrinsics.areEqual("fonts/OpenDyslexic3-Regular.ttf", textStyle.fontFamily)) {
                        // Reduced line spacing for this font.
                        styledView.setLineSpacing(0.0F, textStyle.lineSpacing * 0.8F);
                    } else {
                        styledView.setLineSpacing(0.0F, textStyle.lineSpacing);
                    }
                    styledView.setTextColor(textStyle.textColor);
                    styledView.setTypeface(textStyle.typeface);
                }
                return;
            }
            case 1: {
                var holderTwoLine = (TwoLineItemViewHolder) knownHolder;
                Intrinsics.checkNotNullParameter(knownItem, "item");
                var item1 = (StoryItem) knownItem;
                var title = holderTwoLine.binding.title;
                title.setText(item1.title);
                var subtitle = holderTwoLine.binding.subtitle;
                // Needs the formatter set by the Context constructor; with the int constructor
                // dependency is null and this call throws NullPointerException.
                var locationFormatter = (BibleLocationFormatter) holderTwoLine.adapter.dependency;
                subtitle.setText(locationFormatter.format(item1.location, true, true, true));
                return;
            }
            case 2: {
                var holderTranslation = (TitleSubtitleViewHolder) knownHolder;
                Intrinsics.checkNotNullParameter(knownItem, "item");
                var item2 = (BibleTranslationMetadata) knownItem;
                var selection = (ValueTriple) dependency;
                Intrinsics.checkNotNull(selection);
                View root = holderTranslation.itemView;
                Long itemId = holderTranslation.getItemId();
                Intrinsics.checkNotNullParameter(itemId, "itemId");
                // The row is activated only when the holder's item id equals the id last passed to
                // select; areEqual on two boxed Longs compares their values.
                root.setActivated(Intrinsics.areEqual(itemId, selection.third));
                holderTranslation.title.setText(item2.abbreviation.name);
                holderTranslation.subtitle.setText(item2.name);
                return;
            }
            case 3: {
                var holderDownload = (TranslationDownloadViewHolder) knownHolder;
                Intrinsics.checkNotNullParameter(knownItem, "item");
                var item3 = (TranslationItem) knownItem;
                var abbreviation = (TextView) holderDownload.binding.abbreviation;
                abbreviation.setText(item3.info.getTranslation().name);
                var name = (TextView) holderDownload.binding.name;
                name.setText(item3.info.getName());
                var downloadButton = (Button) holderDownload.binding.downloadButton;
                downloadButton.setText(item3.updatable ? R.string.translation_manager_update : R.string.translation_manager_download);
                // While downloading, the button becomes INVISIBLE (4) and keeps its space, and the
                // progress bar becomes VISIBLE (0). The method then returns without setting a
                // click listener.
                if (item3.downloading) {
                    View downloadButtonBtn = (Button) holderDownload.binding.downloadButton;
                    Intrinsics.checkNotNullExpressionValue(downloadButtonBtn, "binding.buttonDownload");
                    downloadButtonBtn.setVisibility(4);
                    View progress0 = (ProgressBar) holderDownload.binding.progress;
                    Intrinsics.checkNotNullExpressionValue(progress0, "binding.progress");
                    progress0.setVisibility(0);
                    return;
                }
                // Otherwise the button is VISIBLE (0) and the progress bar GONE (8). The button
                // then gets an ItemClickListener for this item built with 0, where the retry row
                // uses 1.
                View downloadButtonBtn0 = (Button) holderDownload.binding.downloadButton;
                Intrinsics.checkNotNullExpressionValue(downloadButtonBtn0, "binding.buttonDownload");
                downloadButtonBtn0.setVisibility(0);
                View progress1 = (ProgressBar) holderDownload.binding.progress;
                Intrinsics.checkNotNullExpressionValue(progress1, "binding.progress");
                progress1.setVisibility(8);
                ((Button) holderDownload.binding.downloadButton).setOnClickListener(new ItemClickListener(holderDownload, item3, 0));
                return;
            }
            default: {
                var holder = (RetryViewHolder) knownHolder;
                Intrinsics.checkNotNullParameter(knownItem, "item");
                var item4 = (RetryItem) knownItem;
                var errorText = (TextView) holder.binding.third;
                errorText.setText(item4.message);
                // With showRetry the button is shown and given an ItemClickListener built with 1;
                // otherwise it is GONE (8) and no listener is set here.
                if (item4.showRetry) {
                    View button = (Button) holder.binding.second;
                    Intrinsics.checkNotNullExpressionValue(button, "binding.buttonRetry");
                    button.setVisibility(0);
                    ((Button) holder.binding.second).setOnClickListener(new ItemClickListener(holder, item4, 1));
                    return;
                }
                View button0 = (Button) holder.binding.second;
                Intrinsics.checkNotNullExpressionValue(button0, "binding.buttonRetry");
                button0.setVisibility(8);
                return;
            }
        }
    }
}
