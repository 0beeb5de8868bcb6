/*
 * Creates one fragment per tab up front through the fragment manager's factory. Each page's entry
 * is then replaced by the instance the pager actually attaches, so getItem and outside callers see
 * the same object.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The pages of NoteActivity, one fragment per tab in the given order. fragments holds the
 * fragment each page shows, also when the fragment manager restored it.
 */
public final class NotePagerAdapter extends FragmentPagerAdapter {

    public final PagerTab[] tabs;
    public final ArrayList<Fragment> fragments = new ArrayList<>();

    public NotePagerAdapter(FragmentManager fragmentManager, PagerTab... tabs) {
        // With this behavior only the current page's fragment reaches RESUMED, and the other pages
        // stop at STARTED.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabs = tabs;
        for (PagerTab tab : tabs) {
            fragments.add(fragmentManager.getFragmentFactory().instantiate(tab.fragmentClass.getClassLoader(), tab.fragmentClass.getName()));
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // After a restore, super returns the fragment the manager already holds for this position
        // instead of calling getItem. The list entry is therefore replaced with it.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.set(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return tabs.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs[position].title;
    }
}
