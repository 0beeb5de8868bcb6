/*
 * Shows a book's chapters as a grid of numbered cells. The constructor sets a grid layout that
 * fits as many 56dp columns as the width allows and an inner adapter reading the shared items
 * list. setItems replaces that list and refreshes the whole adapter. Each bound cell's click
 * resolves its current position and passes the position and item to a ChapterSelectHandler built
 * from this view.
 */
package org.syretra.teloz.scripturepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.syretra.app.teloz.R;
import org.syretra.library.utilities.recyclerview.AutoFitGridLayoutManager;

import unnamed.Chapter;
import unnamed.ChapterClickListener;
import unnamed.ChapterSelectHandler;

/**
 * The chapters of a book as a grid of numbers. A tap goes through ChapterSelectHandler to the
 * chapter click listener.
 */
public final class ChapterPickerView extends RecyclerView {

    /**
     * Typed as Object, but onBindViewHolder casts each entry to Chapter, so anything else fails
     * with ClassCastException during binding; changing it directly without notifying the adapter
     * leaves the grid stale.
     */
    public final List<Object> items = new ArrayList<>();
    public ChapterClickListener chapterClickListener;

    public ChapterPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 56dp converted to pixels for the screen density, for example 168 pixels at a density of
        // 3.
        int columnWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56f,
                context.getResources().getDisplayMetrics());
        setLayoutManager(new AutoFitGridLayoutManager(context, columnWidth));
        setAdapter(new ChapterAdapter());
    }

    public ChapterClickListener getChapterClickListener() {
        return chapterClickListener;
    }

    public void setChapterClickListener(ChapterClickListener chapterClickListener) {
        this.chapterClickListener = chapterClickListener;
    }

    /**
     * The entries are copied into items, so later changes to chapters do not show;
     * notifyDataSetChanged rebinds every cell.
     */
    public void setItems(List<?> chapters) {
        items.clear();
        items.addAll(chapters);
        getAdapter().notifyDataSetChanged();
    }

    private final class ChapterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * One handler, made once per adapter and holding this view, serves every cell's click.
         */
        private final ChapterSelectHandler clickHandler = new ChapterSelectHandler(ChapterPickerView.this, 3);

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_chapter, parent, false);
            // An empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Cells show chapter.number as text, so the item layout's root must be a TextView.
            Chapter chapter = (Chapter) items.get(position);
            ((TextView) holder.itemView).setText(String.valueOf(chapter.number));
            holder.itemView.setOnClickListener(view -> {
                // The position is read at click time rather than captured at bind, since items may
                // have moved; NO_POSITION, seen while an update is pending, is ignored.
                int current = holder.getBindingAdapterPosition();
                if (current != NO_POSITION) {
                    clickHandler.invoke(current, items.get(current));
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
