package unnamed;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;

import kotlin.jvm.functions.Function2;

import org.syretra.app.teloz.R;

/**
 * The rows of the order dialog: a check box for whether the translation is shown, its name, and a
 * handle that starts a drag. A tap on the row goes to the listener with its position.
 */
public final class ItemAdapterHolder extends ViewHolderAdapter {
    public final ItemTouchHelper touchHelper;
    public Function2<Object, Object, Object> listener;

    public ItemAdapterHolder(ItemTouchHelper touchHelper) {
        this.touchHelper = touchHelper;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final ViewHolderBase onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.parallelreading_translation_manager_item, parent, false);
        ViewHolderBase holder = new ViewHolderBase(view);
        view.findViewById(R.id.drag_handle).setOnTouchListener((handle, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                touchHelper.startDrag(holder);
            }
            return false;
        });
        return holder;
    }

    @Override
    public final void onBindViewHolder(Object item, ViewHolderBase holder) {
        // Set at bind, after MultiItemAdapter has given the clickable row its own click listener.
        holder.itemView.setOnClickListener(row -> {
            int position = holder.getAbsoluteAdapterPosition();
            if (position != -1 && listener != null) {
                listener.invoke(position, ((MultiItemAdapter) holder.getBindingAdapter()).getItem(position));
            }
        });
        TranslationEntry entry = (TranslationEntry) item;
        ((CheckBox) holder.itemView.findViewById(R.id.checkbox)).setChecked(entry.enabled);
        ((TextView) holder.itemView.findViewById(R.id.text1)).setText(entry.translation.name);
        ((TextView) holder.itemView.findViewById(R.id.text2)).setText(entry.name);
    }

    @Override
    public final boolean isForViewType(Object item) {
        return item instanceof TranslationEntry;
    }
}
