/*
 * Backs a list of ActionOption rows. getView reuses a TextView row and sets its title, start icon
 * and enabled state. isEnabled reads enabledStates and treats any position never put there as
 * enabled.
 */
package unnamed;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import org.syretra.app.teloz.R;

/**
 * The action rows of the verse details dialog. Each row's id is its action constant; a position
 * put in enabledStates as false is shown disabled.
 */
public final class OptionsAdapter extends BaseAdapter {

    public final List<ActionOption> options;
    public final SparseBooleanArray enabledStates = new SparseBooleanArray();

    public OptionsAdapter(List<ActionOption> options) {
        this.options = options;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return options.get(position).id;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list ask isEnabled for each position, so rows marked false
        // cannot be clicked or selected.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return enabledStates.get(position, true);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflated layout's root must be a TextView. A recycled convertView is reused as it is
        // and fully rebound below.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.listrow_verse_option, parent, false));
        ActionOption option = options.get(position);
        view.setText(option.title);
        // The icon is a drawable resource id drawn at the start edge. An icon of 0 leaves that
        // edge empty.
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(option.icon, 0, 0, 0);
        view.setEnabled(isEnabled(position));
        return view;
    }
}
