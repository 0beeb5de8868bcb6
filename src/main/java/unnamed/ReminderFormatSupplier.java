package unnamed;

import java.text.DateFormat;
import java.text.DateFormatSymbols;

import org.syretra.jongbloed.library.prefs.ReminderPreferencesFragment;

public final class ReminderFormatSupplier extends BaseContinuation2 implements NoArgFunction {

   public final int kind;
   public final ReminderPreferencesFragment fragment;

   public ReminderFormatSupplier(ReminderPreferencesFragment fragment, int kind) {
      super(0);
      this.kind = kind;
      this.fragment = fragment;
   }

   /**
    * kind 0 returns locale short weekday names indexed by Calendar day constants; other kinds
    * return a SHORT (3) time format.
    */
   @Override
   public final Object createFormat() {
      switch(this.kind) {
      case 0:
         DateFormatSymbols symbols = new DateFormatSymbols(LocaleUtils.getLocale(this.fragment.requireHostContext()));
         return symbols.getShortWeekdays();
      default:
         return DateFormat.getTimeInstance(3, LocaleUtils.getLocale(this.fragment.requireHostContext()));
      }
   }
}
