/*
 * Writes the eight fields b through i of an lb report to a j61 context, one call per field in a
 * fixed order under fixed named keys. Each key is built once in a static field and shared through
 * the single INSTANCE.
 */
package unnamed;

import java.io.IOException;

/**
 * Writes the fields of a report to an encoder context.
 */
public final class SessionReportEncoder implements i61 {

    public static final SessionReportEncoder INSTANCE = new SessionReportEncoder();
    public static final ib0 sdkVersionKey = ib0.b("sdkVersion");
    public static final ib0 gmpAppIdKey = ib0.b("gmpAppId");
    public static final ib0 platformKey = ib0.b("platform");
    public static final ib0 installationUuidKey = ib0.b("installationUuid");
    public static final ib0 buildVersionKey = ib0.b("buildVersion");
    public static final ib0 displayVersionKey = ib0.b("displayVersion");
    public static final ib0 sessionKey = ib0.b("session");
    public static final ib0 ndkPayloadKey = ib0.b("ndkPayload");

    @Override
    public final void a(final Object obj, final Object objectEncoderContext) throws IOException {
        // The object is cast to yx and then to lb, so any other type throws ClassCastException.
        final lb report = (lb) (yx) obj;
        final j61 context = (j61) objectEncoderContext;
        context.f(sdkVersionKey, report.b);
        context.f(gmpAppIdKey, report.c);
        // The platform field is written with context.d, while the other seven fields use
        // context.f.
        context.d(platformKey, report.d);
        context.f(installationUuidKey, report.e);
        context.f(buildVersionKey, report.f);
        context.f(displayVersionKey, report.g);
        context.f(sessionKey, report.h);
        context.f(ndkPayloadKey, report.i);
    }
}
