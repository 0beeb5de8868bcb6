/*
 * Holds one of two behaviors, chosen by kind and bound to a reading fragment. Any kind other than
 * 0 receives a one-time event and passes it a new kind-0 function. That kind-0 path turns the
 * message text into a long snackbar that reports to the fragment's browse button handler.
 */
package unnamed;

import com.google.android.material.snackbar.Snackbar;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * kind 0 shows a browse snackbar for the given text; other kinds hand a kind-0 function to the
 * ToastEvent input, which runs it once.
 */
public final class BrowseFunction extends Lambda implements Function1 {

   public final int kind;
   public final BibleReadFragment owner;

   public BrowseFunction(BibleReadFragment owner, int kind) {
      super(1);
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final Object invoke(Object input) {
      switch (this.kind) {
         case 0: {
            String it = (String) input;
            BibleReadFragment me = this.owner;
            BibleReadFragment.FULLSCREEN_HELPER helper = BibleReadFragment.FULLSCREEN_HELPER;
            Snackbar snackbar = Snackbar.make(me.requireView(), it, Snackbar.LENGTH_LONG);
            // The handler is a late-initialised property, so showing a message before the fragment
            // sets it throws an uninitialized-property exception and no snackbar is shown.
            SnackbarButtonHandler handler = me.snackbarBrowseButtonHandler;
            if (handler == null) {
               Intrinsics.throwUninitializedPropertyAccessException("snackbarBrowseButtonHandler");
               throw null;
            }
            snackbar.addCallback(handler);
            snackbar.show();
            return Unit.INSTANCE;
         }
         // The event is handled with a new kind-0 function, so an event that has already been
         // consumed shows no second snackbar.
         default:
            ((ToastEvent) input).handle(new BrowseFunction(this.owner, 0));
            return Unit.INSTANCE;
      }
   }
}
