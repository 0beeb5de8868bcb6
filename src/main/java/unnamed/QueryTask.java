/*
 * Callable that runs one store query. It calls owner.a.d(), takes the store from owner.a.v, passes
 * it to gr2.I, and then queries it with the three strings. kind selects the query method, and the
 * result is returned unchanged.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class QueryTask implements Callable {

    public final String firstArg;
    public final gn2 owner;
    public final String secondArg;
    public final String thirdArg;

    @Override
    public final Object call() {
        // Kinds 0 and 1 take the same path, calling P. Kind 2 and every other value, negatives
        // included, take the same path, calling M.
        switch (kind) {
            case 0: {
                owner.a.d();
                ee2 store = owner.a.v;
                gr2.I(store);
                return store.P(firstArg, secondArg, thirdArg);
            }
            case 1: {
                owner.a.d();
                ee2 store = owner.a.v;
                gr2.I(store);
                return store.P(firstArg, secondArg, thirdArg);
            }
            case 2: {
                owner.a.d();
                ee2 store = owner.a.v;
                gr2.I(store);
                return store.M(firstArg, secondArg, thirdArg);
            }
            default : {
                owner.a.d();
                ee2 store = owner.a.v;
                gr2.I(store);
                return store.M(firstArg, secondArg, thirdArg);
            }
        }
    }

    public final int kind;

    public QueryTask(gn2 task, String str, String str1, String str2, int i) {
        kind = i;
        owner = task;
        firstArg = str;
        secondArg = str1;
        thirdArg = str2;
    }
}
