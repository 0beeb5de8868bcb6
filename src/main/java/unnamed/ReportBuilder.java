package unnamed;

import java.nio.charset.Charset;
import java.util.Objects;

public abstract class ReportBuilder {

    public static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    /** Returns a copy of this report whose session holds the given event. */
    public final ReportBuilder addEvent(Event event) {
        // Only Report subclasses work here; any other throws ClassCastException.
        Report report = (Report) this;

        // A report without a session cannot take an event, so this fails before any copy is made.
        if (report.session == null) {
            throw new IllegalStateException(
                    "Reports without sessions cannot have events added to them.");
        }
        ReportEditor builder = new ReportEditor(report);
        Session session = report.session;
        // This cannot be null -- sessions must exist
        Objects.requireNonNull(session);
        SessionEditor sessionBuilder = new SessionEditor((SessionData) session);
        // The session keeps its other fields and gets only the new event.
        sessionBuilder.event = event;
        Session newSession = sessionBuilder.build();
        // Only the session is swapped in; the rest comes from the editor seeded with the report.
        builder.session = newSession;
        return builder.build();
    }

    /**
     * Returns a copy of this report with the session's start time, crash flag and,
     * if given, generator type replaced. Without a session the copy is unchanged.
     */
    public final ReportBuilder withSessionData(
            long startedAtSeconds, boolean isCrashed, String generatorType) {
        Report report = (Report) this;
        ReportEditor builder = new ReportEditor(report);
        Session existingSession = report.session;

        if (existingSession != null) {
            SessionEditor sessionBuilder = new SessionEditor((SessionData) existingSession);
            // Start time is given in seconds, per the parameter.
            sessionBuilder.startedAt = startedAtSeconds;
            sessionBuilder.setCrashed(isCrashed);
            if (generatorType != null) {
                sessionBuilder.generatorType =
                        new GeneratorType(generatorType);
                sessionBuilder.build();
            }

            // The rebuilt session replaces the old one in the copy.
            builder.session = sessionBuilder.build();
        }

        return builder.build();
    }

}
