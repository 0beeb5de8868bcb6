package unnamed;

import androidx.fragment.app.Fragment;

/**
 * A page of NotePagerAdapter: the fragment class it shows and its tab title.
 */
public final class PagerTab {

    public final Class<? extends Fragment> fragmentClass;
    public final String title;

    public PagerTab(Class<? extends Fragment> fragmentClass, String title) {
        this.fragmentClass = fragmentClass;
        this.title = title;
    }
}
