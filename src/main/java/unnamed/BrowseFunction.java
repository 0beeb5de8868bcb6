package unnamed;

import java.util.ArrayList;

/**
 * kind 0 shows a browse snackbar for the given text; other kinds register a kind-0 function on the
 * ActionRegistry input.
 */
public final class BrowseFunction extends BaseContinuation2 implements SingleArgFunction {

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
            EmptyState emptyState = BibleReadFragment.FULLSCREEN_HELPER;
            BrowseSnackbar snackbar = BrowseSnackbar.make(me.requireHostView(), it);
            SnackbarButtonHandler handler = me.snackbarBrowseButtonHandler;
            // Throws when the button handler has not been injected yet.
            if (handler == null) {
               RuntimeChecks.throwUninitialized("snackbarBrowseButtonHandler");
               throw null;
            }
            // The callbacks list is created on first use before the handler is added.
            if (snackbar.callbacks == null) {
               snackbar.callbacks = new ArrayList<>();
            }
            snackbar.callbacks.add(handler);
            snackbar.show();
            return VoidResult.INSTANCE;
         }
         default:
            ((ActionRegistry) input).register(new BrowseFunction(this.owner, 0));
            return VoidResult.INSTANCE;
      }
   }
}
