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

import kotlin.KotlinNullPointerException;

import org.syretra.teloz.scripturepicker.ChapterPickerView;

public final class ChapterSelectHandler extends Lambda implements Function2 {
   public final int kind;
   public final Object owner;

   public ChapterSelectHandler(Object owner, int kind) {
      super(2);
      this.kind = kind;
      this.owner = owner;
   }

   public final void onItemClick(int position, Object item) {
      switch(this.kind) {
      default:
         StaticUtils.checkNotNullParameter(item, "item");
         Chapter chapter = (Chapter)item;
         ChapterClickListener listener = ((ChapterPickerView)this.owner).getChapterClickListener();
         if(listener != null) {
            ScripturePickerDialog dialog = ((PickerChapterClickListener)listener).dialog;
            ActivityCompanion companion = ScripturePickerDialog.Companion;
            StaticUtils.checkNotNullParameter(dialog, "");
            BibleBook book = (BibleBook)dialog.getViewModel().selectedBook.getValue();
            if(book != null) {
               Object translation = dialog.getViewModel().selectedTranslation.getValue();
               StaticUtils.checkNotNull(translation);
               RangeSelection selection = new RangeSelection(((DefaultTranslation)translation), book, chapter.number, 1);
               dialog.getTracker().track("chapter", selection);
               Context context = dialog.requireContext();
               new PreferenceHelper(context).saveSelection(selection);
               dialog.onRangeSelected(selection);
            }
         }
         return;
      case 2:
         StaticUtils.checkNotNullParameter(item, "item");
         if(item instanceof StoryItem) {
            AnalyticsLogger tracker = ((ReminderSuggestionsDialog)this.owner).binder;
            if(tracker == null) {
               StaticUtils.throwUninitializedPropertyAccessException("tracker");
               throw null;
            }
            tracker.track("story", ((StoryItem)item).location);
            PreferenceHelper preferenceHelper = ((ReminderSuggestionsDialog)this.owner).adapterHolder;
            if(preferenceHelper == null) {
               StaticUtils.throwUninitializedPropertyAccessException("preferenceHelper");
               throw null;
            }
            preferenceHelper.saveSelection(((StoryItem)item).location);
            ReminderSuggestionsDialog dialog = (ReminderSuggestionsDialog)this.owner;
            RangeSelection location = ((StoryItem)item).location;
            String requestKey = dialog.requestKey;
            StaticUtils.checkNotNull(requestKey);
            IntPair[] pairs = {new IntPair("location", location)};
            // Puts each pair into the bundle with the setter that fits the value's type
            Bundle bundle = new Bundle(1);
            for(int index = 0; index < 1; index++) {
               IntPair pair = pairs[index];
               String key = (String)pair.first;
               Object value = pair.second;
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
                     KotlinNullPointerException exception = new KotlinNullPointerException();
                     StaticUtils.sanitizeStackTrace(exception, StaticUtils.class.getName());
                     throw exception;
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
            StaticUtils.setFragmentResult(dialog, requestKey, bundle);
            dialog.dismissInternal(false, false);
         }
         return;
      }
   }

   @Override
   public final Object invoke(Object object0, Object object1) {
      switch(this.kind) {
      case 0:
         int count = ((Number)object0).intValue();
         ContextElement element = (ContextElement)object1;
         ContextKey key = element.getKey();
         ContextElement collectElement = ((SafeCollector)this.owner).collectContext.get(key);
         if(key == ActivityCompanion.jobKey) {
            Job expected = (Job)collectElement;
            Job current = (Job)element;
            // Walks up through scope coroutines to the job that emits
            while(current != null) {
               if(current == expected || !(current instanceof ScopeCoroutine)) {
                  break;
               }
               ChildHandle handle = ((ScopeCoroutine)current).getParentHandle();
               current = handle == null ? null : handle.getParent();
            }
            if(current != expected) {
               throw new IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " + current + ", expected child of " + expected + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use \'channelFlow\' builder instead of \'flow\'").toString());
            }
            return expected == null ? count : count + 1;
         }
         return element == collectElement ? count + 1 : 0x80000000;
      default:
         this.onItemClick(((Number)object0).intValue(), object1);
         return Unit.INSTANCE;
      case 2:
         this.onItemClick(((Number)object0).intValue(), object1);
         return Unit.INSTANCE;
      case 1:
         int position = ((Number)object0).intValue();
         StaticUtils.checkNotNullParameter(((TranslationEntry)object1), "translation");
         MultiItemAdapter adapter = ((TranslationManagerDialogFragment)this.owner).listAdapter;
         Objects.requireNonNull(adapter);
         // A tap shows or hides the translation.
         ((TranslationEntry)object1).enabled = !((TranslationEntry)object1).enabled;
         adapter.notifyItemChanged(position);
         return Unit.INSTANCE;
      }
   }
}
