package unnamed;

/**
 * An activity whose pages put their views into its toolbar.
 */
public interface ToolbarHost {
}
