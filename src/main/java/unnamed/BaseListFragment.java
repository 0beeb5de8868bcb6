package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.annotation.NonNull;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;

import org.syretra.app.teloz.R;

/**
 * A fragment showing a list with an empty text, or a progress indicator while the list is hidden.
 * The adapter is created once, by createListAdapter, and kept across views. The root view is a
 * CoordinatorLayout, so subclasses may add views such as a floating button to it.
 */
public abstract class BaseListFragment<T extends ListAdapter> extends Fragment {

    public ListView listView;
    public TextView emptyView;
    public View progressContainer;
    public View listContainer;
    public T adapter;
    public boolean listShown;

    public abstract ListAdapter createListAdapter();

    @NonNull
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ensureListView();
    }

    @Override
    public void onDestroyView() {
        listView = null;
        emptyView = null;
        progressContainer = null;
        listContainer = null;
        listShown = false;
        super.onDestroyView();
    }

    /**
     * Finds the views of the current root view and gives the list its adapter, once per view.
     */
    @SuppressWarnings("unchecked")
    public void ensureListView() {
        if (listView != null) {
            return;
        }
        View root = requireView();
        listView = root.findViewById(android.R.id.list);
        emptyView = root.findViewById(android.R.id.empty);
        progressContainer = root.findViewById(R.id.list_progress_container);
        listContainer = root.findViewById(R.id.list_container);
        listView.setEmptyView(emptyView);
        listShown = true;
        if (adapter == null) {
            adapter = (T) createListAdapter();
        }
        listView.setAdapter(adapter);
    }

    public T getListAdapter() {
        return adapter;
    }

    public void setEmptyText(CharSequence text) {
        ensureListView();
        emptyView.setText(text);
    }

    /**
     * Shows the list, or hides it behind the progress indicator; with animate the two fade.
     */
    public void setListShown(boolean shown, boolean animate) {
        ensureListView();
        if (listShown == shown) {
            return;
        }
        listShown = shown;
        if (animate) {
            progressContainer.startAnimation(AnimationUtils.loadAnimation(requireContext(), shown ? android.R.anim.fade_out : android.R.anim.fade_in));
            listContainer.startAnimation(AnimationUtils.loadAnimation(requireContext(), shown ? android.R.anim.fade_in : android.R.anim.fade_out));
        }
        progressContainer.setVisibility(shown ? View.GONE : View.VISIBLE);
        listContainer.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    public int getCheckedCount() {
        ensureListView();
        return listView.getCheckedItemCount();
    }

    public void clearCheckedItems() {
        ensureListView();
        listView.clearChoices();
    }

    public ActionMode startActionMode(ActionMode.Callback callback) {
        return ((AppCompatActivity) requireActivity()).startSupportActionMode(callback);
    }
}
