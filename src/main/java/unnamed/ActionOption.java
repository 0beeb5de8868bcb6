package unnamed;

/**
 * A row of the verse details dialog: the action constant, its icon and its title.
 */
public final class ActionOption {

    public final int id;
    public final int icon;
    public final int title;

    public ActionOption(int id, int icon, int title) {
        this.id = id;
        this.icon = icon;
        this.title = title;
    }
}
