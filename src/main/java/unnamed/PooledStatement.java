/*
 * Reusable argument holder for SQL statements, drawn from and returned to a shared pool keyed by
 * capacity. obtain hands out a statement and sets its query and argument count. The bind methods
 * record a type tag and a value for each 1-based index. b replays those bindings onto a program,
 * and release puts the statement back in the pool.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public final class PooledStatement implements dw1, ew1 {
    /**
     * Maps capacity to an idle statement. A TreeMap holds one statement per capacity, so a release
     * with a capacity already present replaces that entry.
     */
    public static final TreeMap POOL = new TreeMap();
    public int lastIndex;
    public final int capacity;
    public volatile String sql;
    public final long[] longs;
    public final double[] doubles;
    public final String[] strings;
    public final byte[][] blobs;
    public final int[] types;

    public final void bindLong(int index, long value) {
        this.types[index] = 2;
        this.longs[index] = value;
    }


    public final void bindString(int index, String value) {
        this.types[index] = 4;
        this.strings[index] = value;
    }

    public final void bindNull(int index) {
        this.types[index] = 1;
    }

    @Override
    public void close() {

    }

    public PooledStatement(int capacity) {
        this.capacity = capacity;
        // Indexes start at 1, so the slot at index 0 is never used.
        int size = capacity + 1;
        this.types = new int[size];
        this.longs = new long[size];
        this.doubles = new double[size];
        this.strings = new String[size];
        this.blobs = new byte[size][];
    }

    public static PooledStatement obtain(String query, int argumentCount) {
        TreeMap pool = POOL;
        synchronized(pool) {
            // Takes the smallest pooled capacity that fits. With pooled capacities 2, 5 and 8, a
            // request for 4 gets the statement of capacity 5, and its lastIndex becomes 4.
            Map.Entry entry = pool.ceilingEntry(argumentCount);
            if (entry != null) {
                pool.remove(entry.getKey());
                PooledStatement statement = (PooledStatement) entry.getValue();
                statement.sql = query;
                // Type tags and values are not reset on reuse. Every index up to argumentCount
                // should be rebound, or b replays values left from an earlier use.
                statement.lastIndex = argumentCount;
                return statement;
            }
        }

        PooledStatement statement = new PooledStatement(argumentCount);
        statement.sql = query;
        statement.lastIndex = argumentCount;
        return statement;
    }


    @Override
    public void b(dw1 program) {
        // Type tags: 1 null, 2 long, 3 double, 4 string, 5 blob
        for (int index = 1; index <= this.lastIndex; ++index) {
            // A fresh statement's untouched indexes carry tag 0, which matches no case, so nothing
            // is bound for them.
            int type = this.types[index];
            switch (type) {
                case 1:
                    ((ih0) program).m(index);
                    break;
                case 2:
                    ((ih0) program).g(index, this.longs[index]);
                    break;
                case 3:
                    ((ih0) program).b(index, this.doubles[index]);
                    break;
                case 4:
                    String value = this.strings[index];
                    ((ih0) program).s(index, value);
                    break;
                case 5:
                    byte[] blob = this.blobs[index];
                    ((ih0) program).a(index, blob);
            }
        }

    }

    public final void release() {
        TreeMap pool = POOL;
        synchronized(pool) {
            pool.put(capacity, this);
            // Trim the pool back to ten entries, dropping the largest ones first
            if (pool.size() > 15) {
                // For example, 16 entries give an excess of 6, so the six largest capacities are
                // dropped and ten remain.
                int excess = pool.size() - 10;
                Iterator iterator = pool.descendingKeySet().iterator();
                while (excess-- > 0) {
                    iterator.next();
                    iterator.remove();
                }
            }

        }
    }

    @Override
    public String g() {
        return sql;
    }
}
