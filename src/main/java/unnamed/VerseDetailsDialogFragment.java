/*
 * Dialog that shows one verse with its footnotes, five bookmark colour buttons and a list of
 * actions. The user's choice is recorded in selectedAction and selectedColor and delivered when
 * the dialog is dismissed. onCreate restores the verse and pushes its selection to the view model.
 * onCreateDialog builds the views, inserts numbered footnote markers into the verse text and fills
 * a footnotes page that a content flipper slides to. Picking a colour or a closing action sets the
 * fields and dismisses; onDismiss passes the fragment to the first VerseActionHost found.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.text.StringsKt;

import org.syretra.app.teloz.R;
import org.syretra.jongbloed.library.view.ToggleImageButton;
import org.syretra.jongbloed.library.view.composite.TitleWithBackNavigation;

public final class VerseDetailsDialogFragment extends BaseDialogFragment implements CheckedChangeListener, AdapterView.OnItemClickListener, DialogInterface.OnKeyListener {

    /**
     * Starting value of selectedColor, which otherwise holds an ARGB colour.
     */
    public static final int DEFAULT_COLOR_INDEX = 0;
    /**
     * onItemClick compares clicked item ids with these values and stores them in selectedAction;
     * the bookmark and unbookmark values come only from the colour buttons.
     */
    private static final int SHARE_ACTION = 0;
    private static final int BOOKMARK_ACTION = 1;
    private static final int UNBOOKMARK_ACTION = 2;
    private static final int ADD_NEW_NOTE_ACTION = 3;
    private static final int LINK_TO_NOTE_ACTION = 4;
    private static final int VIEW_NOTES_ACTION = 5;
    private static final int FOOTNOTES_ACTION = 6;
    private static final int COMPARE_VERSIONS_ACTION = 7;

    /**
     * Set by DependencyInjector.inject in onAttach, before onCreate uses it to build viewModel.
     */
    public ViewModelProvider.Factory viewModelFactory;
    public AnalyticsLogger analytics;
    public AppViewModel viewModel;

    public OptionsAdapter adapter;
    /**
     * One entry per layout button, buttonColor1 to buttonColor5, in that order.
     */
    public final ToggleImageButton[] colorButtons = new ToggleImageButton[5];
    public final ArrayList<ActionOption> options = new ArrayList<>(5);

    /**
     * -1 means no choice has been made; onDestroyView sets it back to -1.
     */
    public int selectedAction = -1;
    /**
     * Once a button is checked this is that button's background colour, or 0 for buttonColor3.
     */
    public int selectedColor = DEFAULT_COLOR_INDEX;

    /**
     * Set in onCreate; onCreateDialog reads its text, footnotes and selection.
     */
    public SearchResult verse;

    public TitleWithBackNavigation titleView;
    public ViewAnimator mainFlipper;
    public ViewAnimator contentFlipper;
    public TextView footnotesView;

    public VerseDetailsDialogFragment() {
    }

    public static Drawable createBookmarkDrawable(Context context, @ColorInt int color) {
        Drawable d = context.getResources().getDrawable(R.drawable.selectable_bookmark, null);
        // mutate gives this drawable its own state, so the colour filter does not tint other users
        // of the same resource.
        d.mutate();
        d.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        return d;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        final FragmentActivity activity = requireActivity();

        final MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(activity);

        final View content = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_verse, null);

        final Context context = requireContext();
        final TextPreferences settings = new TextPreferences(context);

        titleView = content.findViewById(R.id.title);
        titleView.setTitle(new BibleLocationFormatter(requireContext()).format(verse, false));
        titleView.setNavigationOnClickListener(new ClickHandler(this, 0));

        mainFlipper = content.findViewById(R.id.viewFlipper);
        contentFlipper = content.findViewById(R.id.content_view_flipper);
        contentFlipper.setInAnimation(requireContext(), R.anim.slide_in_left);
        contentFlipper.setOutAnimation(requireContext(), R.anim.slide_out_right);

        colorButtons[0] = content.findViewById(R.id.buttonColor1);
        colorButtons[1] = content.findViewById(R.id.buttonColor2);
        colorButtons[2] = content.findViewById(R.id.buttonColor3);
        colorButtons[3] = content.findViewById(R.id.buttonColor4);
        colorButtons[4] = content.findViewById(R.id.buttonColor5);

        // Index 2 is skipped here; it gets the outlined background below.
        colorButtons[0].setBackground(createBookmarkDrawable(requireContext(), 0xFF3F51B5));
        colorButtons[1].setBackground(createBookmarkDrawable(requireContext(), 0xFF009688));
        colorButtons[3].setBackground(createBookmarkDrawable(requireContext(), 0xFFF44336));
        colorButtons[4].setBackground(createBookmarkDrawable(requireContext(), 0xFFFFC107));

        // All five get the listener and checkmark image; the third button's image is replaced
        // below.
        for(int i=0;i<colorButtons.length;i++){
            colorButtons[i].setOnCheckedChangeListener(this);
            colorButtons[i].setImageResource(R.drawable.bookmark_checkmark);
        }

        Drawable checkmark = requireContext().getResources().getDrawable(R.drawable.bookmark_checkmark, null)
                .mutate();

        // The theme's secondary text colour, with opaque white as the fallback, tints the outlined
        // button's checkmark.
        TypedArray a = requireContext().obtainStyledAttributes(new int[]{android.R.attr.textColorSecondary});
        int color = a.getColor(0, 0xFFFFFFFF);
        a.recycle();

        checkmark.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        // The third button removes the highlight and shows an outlined bookmark.
        colorButtons[2].setImageDrawable(checkmark);
        colorButtons[2].setBackgroundResource(BundleUtils.resolveAttribute(dialogBuilder.getContext().getTheme(), R.attr.verseDetailsDialogBookmarkBackgroundOutlined));
        colorButtons[2].setOnCheckedChangeListener(this);


        // Order matters: enabledStates below is keyed by list position, not by action id.
        options.add(new ActionOption(SHARE_ACTION, R.drawable.ic_action_share, R.string.vers_option_share));
        options.add(new ActionOption(ADD_NEW_NOTE_ACTION, R.drawable.ic_note_add, R.string.vers_option_new_note));
        options.add(new ActionOption(LINK_TO_NOTE_ACTION, R.drawable.ic_link, R.string.vers_option_link_to_note));
        options.add(new ActionOption(VIEW_NOTES_ACTION, R.drawable.ic_note, R.string.vers_option_view_notes));
        options.add(new ActionOption(FOOTNOTES_ACTION, R.drawable.ic_info_outline, R.string.vers_option_view_footnotes));
        options.add(new ActionOption(COMPARE_VERSIONS_ACTION, R.drawable.ic_action_parallel, R.string.vers_option_compare));

        ListView grid = content.findViewById(R.id.list);
        adapter = new OptionsAdapter(options);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);

        TextView versView = content.findViewById(R.id.text);

        StyleFactory style = settings.getStyle();

        // Each newline becomes one space, so the length is unchanged and footnote positions still
        // line up with the text.
        String text = verse.text.replaceAll("\\n", " ");

        CharSequence processedText = text;

        List<Footnote> footnotesList = verse.footnotes;

        if (footnotesList == null) {
            footnotesList = Collections.emptyList();
        }

        final int versTextLength = text.length();

        // Inserts a number after each footnote position. For text "abcdef" with footnotes at 2 and
        // 6, the result is "ab1cdef2", with each number in a styled span.
        if (footnotesList != null && !footnotesList.isEmpty()) {

            int lastPosition = 0;
            int noteIndex = 1;
            SpannableStringBuilder builder = new SpannableStringBuilder();
            for (Footnote note : footnotesList) {

                // A footnote past the text end stops marker insertion for it and any later ones,
                // though they still appear on the footnotes page.
                if (note.position > versTextLength) {
                    break;
                }

                int startIndex = lastPosition;
                int endIndex = note.position;

                // Positions must not decrease; a position below the previous one makes this append
                // throw.
                builder.append(processedText, startIndex, endIndex);

                String superscriptText = "" + noteIndex;
                SpannableString superscriptSpannable = new SpannableString(superscriptText);

                int noteColor = style.create(context).verseColor;
                StyledTextSpan span = new StyledTextSpan(
                        1,
                        noteColor,
                        2
                );

                superscriptSpannable.setSpan(
                        span,
                        0,
                        superscriptText.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );

                builder.append(superscriptSpannable);

                lastPosition = endIndex;
                noteIndex++;
            }
            builder.append(processedText, lastPosition, versTextLength);
            processedText = builder;

        }

        versView.setText(StringsKt.trim(processedText));

        List<Footnote> footnotes = verse.footnotes;

        if (footnotes == null) {
            footnotes = Collections.emptyList();
        }

        // Lists every footnote as "n. text" separated by blank lines, then trims; null when there
        // are none, which disables the footnotes option and leaves its page uninflated.
        String footnotesText = null;

        if (footnotes != null) {
            StringBuilder builder = new StringBuilder();
            int index = 1;
            for (Footnote note : footnotes) {
                builder.append(index);
                builder.append(". ");
                builder.append(note.text);
                builder.append("\n\n");
                index++;
            }
            footnotesText = builder.toString().trim();

            if (footnotesText.isEmpty()) {
                footnotesText = null;
            }
        }

        boolean val = footnotesText != null;
        // Position 4 in the list is the footnotes option.
        adapter.enabledStates.put(4, val);
        adapter.notifyDataSetChanged();

        if (footnotesText != null) {

            // The stub is inflated only when there are footnotes, so otherwise footnotesView stays
            // null, which the typeface code below checks.
            ViewStub tempView = content.findViewById(R.id.footnotes_viewstub);
            tempView.inflate();

            footnotesView = content.findViewById(R.id.footnotes);
            footnotesView.setText(footnotesText);

            View footnotesContainer = content.findViewById(R.id.footnotes_container);
            View actionsView = content.findViewById(R.id.content_actions);
            ViewTreeObserver vto = actionsView.getViewTreeObserver();
            // The footnotes page is at least as high as the actions, so the dialog keeps its height.
            vto.addOnGlobalLayoutListener(() -> {
                // Set only on a change, since setting it lays the dialog out again.
                if (footnotesContainer.getMinimumHeight() != actionsView.getHeight()) {
                    footnotesContainer.setMinimumHeight(actionsView.getHeight());
                }
            });
        }

        Typeface font = TypefaceLoader.loadTypeface(requireContext(), settings.getFontFamily());
        if (font != null) {
            versView.setTypeface(font);
            if (footnotesView != null) {
                footnotesView.setTypeface(font);
            }
        }

        dialogBuilder.setView(content);

        // mainFlipper starts on child 1; showMainContent(true) switches it to child 0.
        showMainContent(false);

        viewModel.mediator.observe(this, new ResultObserver(this, 3));

        Dialog dialog = dialogBuilder.create();

        // The key listener lets Back close the footnotes page before it closes the dialog.
        dialog.setOnKeyListener(this);
        return dialog;
    }

    /**
     * Makes the buttons act as one choice group by unchecking every other button by view id. It
     * then maps the checked one to the same colour given to its background; any id not listed gets
     * the last colour. Checking records BOOKMARK_ACTION and unchecking records UNBOOKMARK_ACTION.
     * Both dismiss, so onDismiss delivers the choice.
     */
    public final void onColorButtonChecked(ToggleImageButton toggle, boolean checked) {
        for (ToggleImageButton btn : colorButtons) {
            if (btn.getId() != toggle.getId()) {
                btn.setCheckedState(false);
            }
        }

        if (checked) {
            if (toggle.getId() == R.id.buttonColor1) {
                selectedColor = 0xFF3F51B5;
            } else if (toggle.getId() == R.id.buttonColor2) {
                selectedColor = 0xFF009688;
            } else if (toggle.getId() == R.id.buttonColor3) {
                selectedColor = 0;
            } else if (toggle.getId() == R.id.buttonColor4) {
                selectedColor = 0xFFF44336;
            } else {
                selectedColor = 0xFFFFC107;
            }

            selectedAction = BOOKMARK_ACTION;
            this.dismiss();
        } else {
            selectedAction = UNBOOKMARK_ACTION;
            this.dismiss();
        }
    }

    /**
     * Sets the slide direction and back-button visibility before flipping. true moves the content
     * flipper to child 1 and false to child 0. It flips only if that child is not already current,
     * so repeated calls change nothing.
     */
    public final void showFootnotes(boolean val) {

        if (val) {


            titleView.showNavigationButton();

            contentFlipper.setInAnimation(requireContext(), R.anim.slide_in_right);
            contentFlipper.setOutAnimation(requireContext(), R.anim.slide_out_left);
        } else {

            titleView.hideNavigationButton();

            contentFlipper.setInAnimation(requireContext(), R.anim.slide_in_left);
            contentFlipper.setOutAnimation(requireContext(), R.anim.slide_out_right);
        }

        if (val) {

            if (!contentFlipper.getCurrentView().equals(contentFlipper.getChildAt(1))) {
                contentFlipper.showNext();
            }
        } else {

            if (!contentFlipper.getCurrentView().equals(contentFlipper.getChildAt(0))) {
                contentFlipper.showPrevious();
            }
        }
    }

    /**
     * true moves mainFlipper to child 0 and false to child 1, flipping only if that child is not
     * already current.
     */
    public final void showMainContent(boolean val) {

        if (val) {
            if (!mainFlipper.getCurrentView().equals(mainFlipper.getChildAt(0))) {
                mainFlipper.showPrevious();
            }
        } else {
            if (!mainFlipper.getCurrentView().equals(mainFlipper.getChildAt(1))) {
                mainFlipper.showNext();
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // Injection runs before super.onAttach, so viewModelFactory and analytics are set before
        // onCreate reads them.
        DependencyInjector.inject(this);
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state is preferred so the verse survives recreation. Without it, the arguments
        // must be set and must hold a "verse" parcelable.
        if (savedInstanceState != null) {
            verse = savedInstanceState.getParcelable("verse");
        } else {
            Bundle bundle = getArguments();
            verse = bundle.getParcelable("verse");
        }

        viewModel = new ViewModelProvider(this, viewModelFactory).get(AppViewModel.class);
        viewModel.events.setValue(verse.selection);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("verse", verse);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        selectedAction = -1;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        // The first host found wins: the parent fragment, then the target fragment, then the
        // activity. With no host the choice is dropped.
        if (this.getParentFragment() instanceof VerseActionHost) {
            ((VerseActionHost) this.getParentFragment()).handleVerseAction(this);
        } else if (this.getTargetFragment() instanceof VerseActionHost) {
            ((VerseActionHost) this.getTargetFragment()).handleVerseAction(this);
        } else if (requireActivity() instanceof VerseActionHost) {
            ((VerseActionHost) requireActivity()).handleVerseAction(this);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footnotes item keeps the dialog open: it logs the interaction and flips the content
        // page, passing true unless the current child's id is footnotes. Any other item id becomes
        // selectedAction and dismisses.
        if (id == FOOTNOTES_ACTION) {
            analytics.logVerseInteraction("view_footnotes", verse.selection, false);
            this.showFootnotes(contentFlipper.getCurrentView().getId() != R.id.footnotes);
        } else {

            selectedAction = (int) id;
            this.dismiss();
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only a Back key release while the footnotes container shows is consumed, so the dialog
        // stays open and returns to the actions. Everything else returns false for default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            final boolean showingFootnotes = contentFlipper.getCurrentView().getId() == R.id.footnotes_container;
            if (showingFootnotes) {
                showFootnotes(false);
                return true;
            }
        }
        return false;
    }
}
