package unnamed;

/**
 * Keeps the interceptor together with a channel that is created once at construction.
 */
public final class BaseUrlHolder {

    public final BaseUrlInterceptor baseUrlInterceptor;

    public final lq1 channel;

    public BaseUrlHolder(final BaseUrlInterceptor baseUrlInterceptor) {
        o90.g0(baseUrlInterceptor, "baseUrlInterceptor");
        this.baseUrlInterceptor = baseUrlInterceptor;
        this.channel = (lq1) o90.Q(0, 1, pl.DROP_LATEST, 1);
    }

}
