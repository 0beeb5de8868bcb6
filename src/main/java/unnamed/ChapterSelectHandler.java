/*
 * Handles item taps from three list screens, chosen by kind. The default kind applies a tapped
 * chapter in the scripture picker, kind 2 applies a tapped story in the reminder suggestions
 * dialog, and kind 1 toggles a translation in the translation manager. owner is cast to the screen
 * type that matches kind, so the pair passed to the constructor must agree. invoke unboxes the
 * position and forwards the tap to onItemClick, or handles the kind 1 toggle itself; every branch
 * returns Unit.
 */
package unnamed;

import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.util.Size;
import android.util.SizeF;

import java.io.Serializable;
import java.util.Objects;

import androidx.fragment.app.FragmentKt;

import kotlin.KotlinNullPointerException;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.syretra.teloz.scripturepicker.ChapterPickerView;

public final class ChapterSelectHandler extends Lambda implements Function2 {
   /**
    * Values 1 and 2 have their own branches; any other value takes the default branch.
    */
   public final int kind;
   /**
    * Its expected type depends on kind: ChapterPickerView, TranslationManagerDialogFragment or
    * ReminderSuggestionsDialog. A mismatch fails with ClassCastException at the cast.
    */
   public final Object owner;

   public ChapterSelectHandler(Object owner, int kind) {
      super(2);
      this.kind = kind;
      this.owner = owner;
   }

   /**
    * The default branch expects a Chapter item. Kind 2 ignores any item that is not a StoryItem.
    */
   public final void onItemClick(int position, Object item) {
      switch(this.kind) {
      default:
         Intrinsics.checkNotNullParameter(item, "item");
         Chapter chapter = (Chapter)item;
         // With no click listener set the tap does nothing. Otherwise the listener is cast to
         // ScripturePickerClickListener to reach its dialog.
         ChapterClickListener listener = ((ChapterPickerView)this.owner).getChapterClickListener();
         if(listener != null) {
            ScripturePickerDialog dialog = ((ScripturePickerClickListener)listener).dialog;
            ScripturePickerDialog.Companion companion = ScripturePickerDialog.Companion;
            Intrinsics.checkNotNullParameter(dialog, "");
            BibleBook book = (BibleBook)dialog.getViewModel().getBook().getValue();
            // If no book is chosen yet, the tap is ignored. The translation, by contrast, must
            // already be set, or checkNotNull throws.
            if(book != null) {
               Object translation = dialog.getViewModel().getTranslation().getValue();
               Intrinsics.checkNotNull(translation);
               // Builds the selection from the current translation, the chosen book and the tapped
               // chapter's number. It is then logged, saved to preferences and reported to the
               // dialog, in that order.
               RangeSelection selection = new RangeSelection(((Abbreviation)translation), book, chapter.number, 1);
               dialog.getTracker().logChooseScripture("chapter", selection);
               Context context = dialog.requireContext();
               new PreferenceHelper(context).saveSelection(selection);
               dialog.notifyPassageSelected(selection);
            }
         }
         return;
      case 2:
         Intrinsics.checkNotNullParameter(item, "item");
         if(item instanceof StoryItem) {
            // The dialog's binder and adapterHolder fields hold the tracker and the preference
            // helper. Reading either before it is set throws the uninitialized-property exception
            // instead of going on with null.
            AnalyticsLogger tracker = ((ReminderSuggestionsDialog)this.owner).binder;
            if(tracker == null) {
               Intrinsics.throwUninitializedPropertyAccessException("tracker");
               throw null;
            }
            tracker.logChooseScripture("story", ((StoryItem)item).location);
            PreferenceHelper preferenceHelper = ((ReminderSuggestionsDialog)this.owner).adapterHolder;
            if(preferenceHelper == null) {
               Intrinsics.throwUninitializedPropertyAccessException("preferenceHelper");
               throw null;
            }
            preferenceHelper.saveSelection(((StoryItem)item).location);
            ReminderSuggestionsDialog dialog = (ReminderSuggestionsDialog)this.owner;
            RangeSelection location = ((StoryItem)item).location;
            // The request key names the fragment result sent below. checkNotNull throws if it was
            // never set.
            String requestKey = dialog.requestKey;
            Intrinsics.checkNotNull(requestKey);
            Pair[] pairs = {new Pair("location", location)};
            // Puts each pair into the bundle with the setter that fits the value's type
            Bundle bundle = new Bundle(1);
            // There is only one pair, so this loop runs once. The location value is matched
            // against the type checks in order, and the first match picks the setter. A value that
            // matches none of them ends in IllegalArgumentException.
            for(int index = 0; index < 1; index++) {
               Pair pair = pairs[index];
               String key = (String)pair.getFirst();
               Object value = pair.getSecond();
               if(value == null) {
                  bundle.putString(key, null);
               } else if(value instanceof Boolean) {
                  bundle.putBoolean(key, (Boolean)value);
               } else if(value instanceof Byte) {
                  bundle.putByte(key, ((Number)value).byteValue());
               } else if(value instanceof Character) {
                  bundle.putChar(key, (Character)value);
               } else if(value instanceof Double) {
                  bundle.putDouble(key, ((Number)value).doubleValue());
               } else if(value instanceof Float) {
                  bundle.putFloat(key, ((Number)value).floatValue());
               } else if(value instanceof Integer) {
                  bundle.putInt(key, ((Number)value).intValue());
               } else if(value instanceof Long) {
                  bundle.putLong(key, ((Number)value).longValue());
               } else if(value instanceof Short) {
                  bundle.putShort(key, ((Number)value).shortValue());
               } else if(value instanceof Bundle) {
                  bundle.putBundle(key, (Bundle)value);
               } else if(value instanceof CharSequence) {
                  bundle.putCharSequence(key, (CharSequence)value);
               } else if(value instanceof Parcelable) {
                  bundle.putParcelable(key, (Parcelable)value);
               } else if(value instanceof boolean[]) {
                  bundle.putBooleanArray(key, (boolean[])value);
               } else if(value instanceof byte[]) {
                  bundle.putByteArray(key, (byte[])value);
               } else if(value instanceof char[]) {
                  bundle.putCharArray(key, (char[])value);
               } else if(value instanceof double[]) {
                  bundle.putDoubleArray(key, (double[])value);
               } else if(value instanceof float[]) {
                  bundle.putFloatArray(key, (float[])value);
               } else if(value instanceof int[]) {
                  bundle.putIntArray(key, (int[])value);
               } else if(value instanceof long[]) {
                  bundle.putLongArray(key, (long[])value);
               } else if(value instanceof short[]) {
                  bundle.putShortArray(key, (short[])value);
               } else if(value instanceof Object[]) {
                  Class componentType = value.getClass().getComponentType();
                  if(componentType == null) {
                     throw new KotlinNullPointerException();
                  }
                  if(Parcelable.class.isAssignableFrom(componentType)) {
                     bundle.putParcelableArray(key, (Parcelable[])value);
                  } else if(String.class.isAssignableFrom(componentType)) {
                     bundle.putStringArray(key, (String[])value);
                  } else if(CharSequence.class.isAssignableFrom(componentType)) {
                     bundle.putCharSequenceArray(key, (CharSequence[])value);
                  } else {
                     if(!Serializable.class.isAssignableFrom(componentType)) {
                        String message = "Illegal value array type " + componentType.getCanonicalName()
                              + " for key \"" + key + "\"";
                        throw new IllegalArgumentException(message);
                     }
                     bundle.putSerializable(key, (Serializable)value);
                  }
               } else if(value instanceof Serializable) {
                  bundle.putSerializable(key, (Serializable)value);
               } else if(value instanceof Binder) {
                  bundle.putBinder(key, (IBinder)value);
               } else if(value instanceof Size) {
                  bundle.putSize(key, (Size)value);
               } else {
                  if(!(value instanceof SizeF)) {
                     String message = "Illegal value type " + value.getClass().getCanonicalName() + " for key \"" + key
                           + "\"";
                     throw new IllegalArgumentException(message);
                  }
                  bundle.putSizeF(key, (SizeF)value);
               }
            }
            // Delivers the bundle under the request key, then closes the dialog.
            FragmentKt.setFragmentResult(dialog, requestKey, bundle);
            dialog.dismiss();
         }
         return;
      }
   }

   @Override
   public final Object invoke(Object object0, Object object1) {
      switch(this.kind) {
      default:
         // The default kind and kind 2 both unbox the position and hand the tap to onItemClick.
         this.onItemClick(((Number)object0).intValue(), object1);
         return Unit.INSTANCE;
      case 2:
         this.onItemClick(((Number)object0).intValue(), object1);
         return Unit.INSTANCE;
      case 1:
         int position = ((Number)object0).intValue();
         // Kind 1 changes the entry in place. A null adapter throws NullPointerException through
         // requireNonNull before anything is toggled.
         Intrinsics.checkNotNullParameter(((TranslationEntry)object1), "translation");
         MultiItemAdapter adapter = ((TranslationManagerDialogFragment)this.owner).listAdapter;
         Objects.requireNonNull(adapter);
         // A tap shows or hides the translation.
         ((TranslationEntry)object1).enabled = !((TranslationEntry)object1).enabled;
         // Redraws only the tapped row, so position must be that entry's index in the adapter.
         adapter.notifyItemChanged(position);
         return Unit.INSTANCE;
      }
   }
}
