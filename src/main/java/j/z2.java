/*
 * Stream stage that holds a skip count u and a limit v, both given at construction. F0 and G0 pick
 * one of three routes. The first is for a positive size with characteristic bit 16384. The second
 * is for an input that g3.ORDERED does not report. The third runs a B2 task with invoke. I0 wraps
 * the downstream sink in y2.
 */
package j$.util.stream;

final class z2 extends E {
    public static final int w = 0;
    final long u;
    final long v;

    z2(c upstream, int shape, int opFlags, long skip, long limit) {
        super(upstream, opFlags);
        this.u = skip;
        this.v = limit;
    }

    @Override
    final Q0 F0(E0 helper, j$.util.G spliterator, j$.util.function.o generator) {
        long size = helper.X(spliterator);
        if (size > 0 && spliterator.hasCharacteristics(16384)) {
            return E0.N(helper, E0.G(helper.d0(), spliterator, this.u, this.v), true);
        }
        if (!g3.ORDERED.g(helper.e0())) {
            return E0.N(this, V0((j$.util.y) helper.w0(spliterator), this.u, this.v, size), true);
        }
        return (Q0) new B2(this, helper, spliterator, generator, this.u, this.v).invoke();
    }

    @Override
    final j$.util.G G0(E0 helper, j$.util.G spliterator) {
        long size = helper.X(spliterator);
        if (size > 0 && spliterator.hasCharacteristics(16384)) {
            return new w3((j$.util.y) helper.w0(spliterator), this.u, E0.F(this.u, this.v));
        }
        if (!g3.ORDERED.g(helper.e0())) {
            return V0((j$.util.y) helper.w0(spliterator), this.u, this.v, size);
        }
        return ((Q0) new B2(this, helper, spliterator, c0.b, this.u, this.v).invoke()).spliterator_2();
    }

    @Override
    final r2 I0(int flags, r2 sink) {
        return new y2(this, sink);
    }

    /**
     * Clamps the bounds against a known size when skip fits. With size 10, skip 3 and limit 5,
     * remaining is 7, limit stays 5 and skip becomes 0. A negative limit becomes 7. When skip
     * exceeds size, skip and limit reach E3 unchanged.
     */
    final j$.util.y V0(j$.util.y spliterator, long skip, long limit, long size) {
        if (skip <= size) {
            long adjustedLimit;
            long remaining = size - skip;
            if (limit >= 0) {
                adjustedLimit = Math.min(limit, remaining);
            } else {
                adjustedLimit = remaining;
            }
            limit = adjustedLimit;
            skip = 0;
        }
        return new E3(spliterator, skip, limit);
    }
}
