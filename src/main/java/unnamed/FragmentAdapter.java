package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import org.syretra.app.teloz.R;
import org.syretra.teloz.MainActivity;

/**
 * The four pages of the main screen in its content frame: 0 read, 1 search, 2 notes, 3 bookmarks.
 * One page shows at a time; the others stay added but hidden.
 */
public final class FragmentAdapter {

    public final FragmentManager fragmentManager;
    public MainActivity listener;
    public int position = -1;

    public FragmentAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Shows the page at position. A fragment handed in takes the place of that page's fragment.
     */
    public void add(int position, Fragment fragment) {
        Fragment page = fragmentManager.findFragmentByTag(tag(position));
        if (fragment == null && page != null && position == this.position) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < 4; i++) {
            Fragment other = fragmentManager.findFragmentByTag(tag(i));
            if (i != position && other != null && !other.isHidden()) {
                transaction.hide(other);
            }
        }
        if (fragment != null) {
            if (page != null) {
                transaction.remove(page);
            }
            page = fragment;
            transaction.add(R.id.content, page, tag(position));
        } else if (page == null) {
            page = newPage(position);
            transaction.add(R.id.content, page, tag(position));
        } else {
            transaction.show(page);
        }
        transaction.commitNow();
        this.position = position;
        if (listener != null) {
            listener.applyScreenState(position, page);
        }
    }

    /**
     * The read page, or null before it was made.
     */
    public BibleReadFragment current() {
        return (BibleReadFragment) fragmentManager.findFragmentByTag(tag(0));
    }

    private static String tag(int position) {
        return "page-" + position;
    }

    private static Fragment newPage(int position) {
        switch (position) {
            case 0:
                return new BibleReadFragment();
            case 1:
                return new SearchFragment();
            case 2:
                return new NoteListFragment();
            default:
                return new BookmarkFragment();
        }
    }
}
