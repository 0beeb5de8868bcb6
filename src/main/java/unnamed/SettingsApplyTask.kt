/*
 * Applies new peer settings to a connection. Under the writer and connection locks, it merges them
 * over the previous settings, records the change in initial window size, stores the result and
 * schedules a listener task, then writes the settings out. Each open stream's write window is
 * adjusted afterwards, outside those locks.
 */
package unnamed

import java.io.IOException

internal class SettingsApplyTask(name: String,
                                 val holder: ConnectionHolder,
                                 val newSettings: Settings) :
    AbstractBaseTask(name , true) {
    val clearPrevious = false

    override fun runOnce(): Long {
        var settings = newSettings
        val appliedSettings = ResultState()
        var delta = 0L
        var streamsToNotify : Array<Stream>? = null
        // The writer lock encloses both the connection update and applySettings, so the stored
        // settings are written within the same critical section.
        synchronized(holder.connection.writer) {
            synchronized(holder.connection) {
                val previousSettings = holder.connection.peerSettings
                // clearPrevious is false, so this merge always runs: the previous settings first,
                // then the new ones on top.
                if (!clearPrevious) {
                    val mergedSettings = Settings()
                    mergedSettings.merge(previousSettings)
                    mergedSettings.merge(settings)
                    settings = mergedSettings
                }
                appliedSettings.value = settings
                // Example: a previous size of 65535 and a new one of 131070 give a delta of 65535.
                // Streams are collected only when the delta is nonzero.
                delta = settings.initialWindowSize.toLong() - previousSettings.initialWindowSize
                streamsToNotify = if (delta != 0L && !holder.connection.streams.isEmpty()) {
                    holder.connection.streams.values.toTypedArray()
                } else {
                    null
                }
                holder.connection.peerSettings = appliedSettings.value as Settings
                holder.connection.settingsListenerQueue.schedule(
                    SettingsListenerTask(holder.connection.connectionName + " onSettings", holder, appliedSettings),
                    0L
                )
            }
            try {
                holder.connection.writer.applySettings(appliedSettings.value as Settings)
            }
            catch (ex : IOException){
                holder.connection.failConnection(ex)
            }
        }
        // Grow each open stream's write window by the change in initial window size.
        streamsToNotify?.let {
            for (stream in it) {
                synchronized(stream) {
                    stream.writeWindow += delta
                    // Only a growing window wakes threads waiting on the stream.
                    if (delta > 0L) {
                        (stream as Object).notifyAll()
                    }
                }
            }
        }
        return -1L
    }

}
