/*
 * Accepts only regular files whose name splits on "-" into data, the given id and an integer, such
 * as data-<id>-3.
 */
package unnamed

import java.io.File
import java.io.FileFilter

class DataFileFilter(private val translationId: String): FileFilter {
    override fun accept(file: File): Boolean {
        return if (file.isFile) {
            val split = file.name.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            split.size == 3 && split[0] == "data" && split[1] == translationId && (split[2].toIntOrNull() != null)
        } else false
    }
}
