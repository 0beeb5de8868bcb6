/*
 * Text watcher whose reaction depends on kind, with owner cast to a different type for each kind.
 * Kind 1 resets a checkable before the text changes. Kind 0, after a change, may dismiss the
 * autocomplete drop-down and then posts a b2 task to the field; other kinds do nothing.
 */
package unnamed;

import android.text.Editable;
import android.widget.AutoCompleteTextView;

public final class DropdownTextWatcher extends uz1 {

    public final int kind;

    public final x80 owner;


    public DropdownTextWatcher(x80 owner, int kind) {
        super(0);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        switch (kind) {
            case 1:
        ka1 delegate = (ka1) owner;
        // The checkable is set to the negation of ka1.d(delegate), read before the edit is
        // applied.
        delegate.c.setChecked(!ka1.d(delegate));
        break;
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
        switch (kind) {
            case 0:
                AutoCompleteTextView autoCompleteTextView =
                    v60.d(((v60) owner).a.getEditText());
                // Dismissal needs all three: touch exploration on, v60.e accepting the field, and
                // owner's c without focus.
                if (((v60) owner).o.isTouchExplorationEnabled() && v60.e(autoCompleteTextView)
                        && !((v60) owner).c.hasFocus()) {
                    autoCompleteTextView.dismissDropDown();
                }
                // Posted in every kind-0 case, dismissed or not, so it runs after the current
                // message on the view's thread.
                autoCompleteTextView.post(
                    new b2(
                        this,
                        autoCompleteTextView,
                        28));
                break;
        }
    }
}
