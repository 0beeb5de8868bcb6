/*
 * A trie keyed by code points, with children in a SparseArray. insert walks a metadata row's code
 * points, creating missing nodes, and stores the row at the deepest node.
 */
package unnamed;

import android.util.SparseArray;

import androidx.emoji2.text.EmojiMetadata;

public final class SparseTrieNode {
    public final SparseArray<SparseTrieNode> children;
    public EmojiMetadata value;

    public SparseTrieNode(int capacity) {
        children = new SparseArray<SparseTrieNode>(1024);
    }

    public SparseTrieNode() {
        children = new SparseArray<SparseTrieNode>(1);
    }

    public final void insert(EmojiMetadata row, int pos, int rowSize) {
        int keyChar = row.getCodepointAt(pos);
        SparseTrieNode child = children == null ? null : children.get(keyChar);

        if (child == null) {
            child = new SparseTrieNode();
            this.children.put(row.getCodepointAt(pos), child);
        }

        // rowSize acts as the last index, not a count. With rowSize 1, the row is stored under
        // code point 0 and then code point 1.
        if (rowSize > pos) {
            child.insert(row, pos + 1, rowSize);
        } else {
            child.value = row;
        }
    }
}
