/*
 * Bounded y3 view over a j$.util.A source: the constructors pass the source and its start, end,
 * origin and fence bounds to B3. Method b makes a new y3 with fresh bounds, c returns x3.a, and
 * both traversal methods delegate to static helpers in j$.util.a.
 */
package j$.util.stream;

import j$.util.function.Consumer;

final class y3 extends B3 implements j$.util.A {
    y3(j$.util.A spliterator, long start, long end) {
        super(spliterator, start, end);
    }

    y3(j$.util.A spliterator, long start, long end, long origin, long fence) {
        super(spliterator, start, end, origin, fence, null);
    }

    @Override
    public final boolean a(Consumer consumer) {
        return j$.util.a.r(this, consumer);
    }

    @Override
    protected final j$.util.G b(j$.util.G spliterator, long start, long end, long origin, long fence) {
        j$.util.A typedSpliterator = (j$.util.A) spliterator;
        return new y3(typedSpliterator, start, end, origin, fence);
    }

    @Override
    protected final Object c() {
        return x3.a;
    }

    @Override
    public final void forEachRemaining(Consumer consumer) {
        j$.util.a.d(this, consumer);
    }
}
