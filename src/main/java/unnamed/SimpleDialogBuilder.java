package unnamed;

/**
 * Builds a plain MessageDialogFragment from the collected options.
 */
public final class SimpleDialogBuilder extends DialogBuilderBase {

    @Override
    public final MessageDialogFragment createDialog() {
        return new MessageDialogFragment();
    }
}
