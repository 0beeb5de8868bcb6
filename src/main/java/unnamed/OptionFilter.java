/*
 * Stateless singleton that treats an option as enabled when ResultPlaceholders.B gives a non-zero
 * value for it.
 */
package unnamed;

public final class OptionFilter implements tq2 {
    public static final OptionFilter INSTANCE = new OptionFilter();

    @Override
    public final boolean isEnabled(int option) {
        return ResultPlaceholders.B(option) != 0;
    }
}
