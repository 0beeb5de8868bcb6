package unnamed

/**
 * State of a load that a view model publishes: [LoadingEvent] while it runs, then [DataEvent]
 * with the result or [ErrorEvent] with the failure.
 */
sealed class Event<out T>

object LoadingEvent : Event<Nothing>()

class DataEvent<out T>(@JvmField val data: T) : Event<T>()

class ErrorEvent(@JvmField val error: Throwable) : Event<Nothing>()
