/*
 * Plain mutable holder for a RecyclerView reference, an attachment flag and three int values.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollState {
    public boolean attached;
    public int offset;
    public int position;
    public RecyclerView recyclerView;
    public int scrollY;
}
