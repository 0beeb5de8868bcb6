package unnamed

/**
 * What one widget shows: DataEvent with the day's text, or ErrorEvent.
 */
class WidgetUpdate(val appWidgetId: Int, val state: Event<DailyTextContent>)
