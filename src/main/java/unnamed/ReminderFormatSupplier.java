/*
 * Lazily supplies locale-aware formatting data for a reminder settings screen, chosen by kind.
 * Both kinds use the locale resolved from the fragment's context at the time of the call, so the
 * fragment must be attached.
 */
package unnamed;

import java.text.DateFormat;
import java.text.DateFormatSymbols;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.syretra.jongbloed.library.prefs.ReminderPreferencesFragment;

public final class ReminderFormatSupplier extends Lambda<Object> implements Function0<Object> {

   public final int kind;
   public final ReminderPreferencesFragment fragment;

   public ReminderFormatSupplier(ReminderPreferencesFragment fragment, int kind) {
      super(0);
      this.kind = kind;
      this.fragment = fragment;
   }

   @Override
   public final Object invoke() {
      switch(this.kind) {
      case 0:
         DateFormatSymbols symbols = new DateFormatSymbols(LocaleUtils.getCurrentLocale(this.fragment.requireContext()));
         // In the returned array, index 0 is an empty string and indices 1 to 7 hold Sunday to
         // Saturday, matching the Calendar day constants.
         return symbols.getShortWeekdays();
      default:
         // Style 3 is DateFormat.SHORT, which gives a short time format for the locale.
         return DateFormat.getTimeInstance(3, LocaleUtils.getCurrentLocale(this.fragment.requireContext()));
      }
   }
}
