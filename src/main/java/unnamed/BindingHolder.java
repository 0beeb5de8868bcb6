/*
 * Keeps a holder and a target linked both ways; the repeated setTarget call returns at once
 * because target already matches.
 */
package unnamed;

public final class BindingHolder {
    public BindingTarget target;
    public CharSequence label;

    public final void setTarget(BindingTarget bindingTarget) {
        if (target != bindingTarget) {
            target = bindingTarget;
            if (bindingTarget.holder != this) {
                bindingTarget.holder = this;
                setTarget(bindingTarget);
            }
        }
    }
}
