package unnamed;

/**
 * Told when a browse button is tapped, or pulled in all the way by a drag.
 */
public interface OnBrowseClickListener {

    void onBrowseClick(boolean forward);
}
