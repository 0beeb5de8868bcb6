/*
 * Handles item events from the translation list in ChapterPickerFragment, and type picks the
 * behaviour. Both branches look up the item at the given position in fragment.adapter and do
 * nothing unless it is a BibleTranslationMetadata. Type 0 marks that item as activated and returns
 * its abbreviation to the calling activity as the "translation" result, then finishes the
 * activity. Every other type opens a confirmation dialog for removing that translation.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.syretra.app.teloz.R;
import org.syretra.teloz.translations.ui.BibleTranslationManagerActivity;

public final class TranslationItemAction extends Lambda<Object> implements Function2<Integer, Object, Object> {
    public final int type;
    public final ChapterPickerFragment owner;

    public TranslationItemAction(ChapterPickerFragment chapterPickerFragment, int n) {
        super(2);
        this.type = n;
        this.owner = chapterPickerFragment;
    }

    @Override
    public final Object invoke(Integer object, Object object2) {
        switch (this.type) {
            case 0: {
                // The second argument is only checked for null and is not otherwise used.
                int n = ((Number) object).intValue();
                Intrinsics.checkNotNullParameter(object2, "$noName_1");
                ChapterPickerFragment fragment = this.owner;
                Object item = fragment.adapter.getItem(n);
                if (item instanceof BibleTranslationMetadata) {
                    ActivityBinding activityBinding = fragment.activatedItemTracker;
                    // activatedItemTracker is set up outside this class, and using it before then
                    // throws.
                    if (activityBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("activatedItemTracker");
                        throw null;
                    }
                    TranslationListAdapter translationListAdapter = fragment.translationAdapter;
                    // The adapter's select result for the item's id decides the activated state.
                    activityBinding.setActivated(translationListAdapter.select(translationListAdapter.getItemId(item)));
                    // The cast throws ClassCastException if the hosting activity is a different
                    // type.
                    Activity activity = (BibleTranslationManagerActivity) fragment.requireActivity();
                    Abbreviation translation = ((BibleTranslationMetadata) item).abbreviation;
                    Intrinsics.checkNotNullExpressionValue(translation, "item.translation");
                    Intent intent = new Intent();
                    intent.putExtra("translation", translation);
                    // -1 is Activity.RESULT_OK.
                    activity.setResult(-1, intent);
                    fragment.requireActivity().finish();
                }
                return Unit.INSTANCE;
            }
            default: {
                int n = ((Number) object).intValue();
                Intrinsics.checkNotNullParameter(object2, "$noName_1");
                ChapterPickerFragment fragment = this.owner;
                Object item = fragment.adapter.getItem(n);
                if (item instanceof BibleTranslationMetadata) {
                    Bundle arguments = new Bundle();
                    Object[] formatArgs = new Object[1];
                    BibleTranslationMetadata translationItem = (BibleTranslationMetadata) item;
                    formatArgs[0] = translationItem.abbreviation.name;
                    // The confirmation message is formatted with the translation's abbreviation
                    // name.
                    String message = fragment.getString(R.string.translation_manager_remove_confirmation, formatArgs);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.trans\u2026translation.abbreviation)");
                    arguments.putCharSequence("message", message);
                    Bundle positiveArguments = new Bundle();
                    // The abbreviation is placed in the positive button's arguments so that
                    // handling the confirm button can identify which translation to remove.
                    positiveArguments.putParcelable("translation", translationItem.abbreviation);
                    arguments.putBundle("positiveButtonClickArguments", positiveArguments);
                    arguments.putInt("positiveButton", R.string.translation_manager_remove);
                    arguments.putBundle("negativeButtonClickArguments", null);
                    arguments.putInt("negativeButton", R.string.dialog_cancel);
                    // With cancelable set to false, the dialog's buttons are the way to dismiss
                    // it.
                    arguments.putBoolean("cancelable", false);
                    MessageDialogFragment dialog = new MessageDialogFragment();
                    dialog.setArguments(arguments);
                    FragmentManager fragmentManager = fragment.getChildFragmentManager();
                    Intrinsics.checkNotNullExpressionValue(fragmentManager, "childFragmentManager");
                    // The dialog is shown with the child fragment manager, so it belongs to this
                    // fragment rather than the activity.
                    dialog.show(fragmentManager, "dialog-remove-confirmation");
                }
                // This branch returns TRUE whether or not a dialog was shown.
                return Boolean.TRUE;
            }
        }
    }
}
