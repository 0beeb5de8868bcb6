/*
 * Converts CursorRow notes to and from JSONObject, handing each reference to the
 * ImportExportCompanion held in delegate. Both note methods cast delegate to that type, so among
 * the kind constructor's choices only 11 suits them.
 */
package unnamed

import android.app.Application
import java.util.ArrayList
import java.util.LinkedHashSet
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class CrashlyticsSettingsHelper() {

    @JvmField
    var delegate: Any? = null

    @JvmField
    var application: Application? = null

    constructor(delegate: Any?) : this() {
        this.delegate = delegate
    }

    // Selects the backing container by kind.
    constructor(kind: Int) : this() {
        delegate = when (kind) {
            10 -> LinkedHashSet<Any?>()
            11 -> ImportExportCompanion()
            else -> ArrayList<Any?>()
        }
    }

    /**
     * Parses a CursorRow from JSONObject
     *
     * @param[json] JSONObject containing data for a CursorRow
     * @return CursorRow
     * @throws[JSONException] if the data couldn't be parsed
     */
    @Throws(JSONException::class)
    fun parseNote(json: JSONObject): CursorRow {
        val note = CursorRow(
            json.getString("text"),
            json.getString("title"),
            json.getLong("dateCreated"),
            json.getLong("dateModified")
        )
        val references = json.getJSONArray("references")
        // The list is presized to the reference count, so adding never grows it.
        val refs = ArrayList<RangeSelection>(references.length())
        val length = references.length()
        for (i in 0 until length) {
            // Any missing or mistyped key, here or in the fields above, throws JSONException out
            // of parseNote.
            refs += (delegate as ImportExportCompanion).parseReference(references.getJSONObject(i))
        }
        note.setReferences(refs)
        return note
    }

    fun noteToJson(note: CursorRow): JSONObject {
        return try {
            val object1 = JSONObject()
            object1.put("title", note.title)
            object1.put("text", note.note)
            // Dates go out as the long from time, which parseNote reads back with getLong.
            object1.put("dateCreated", note.creationDate.time)
            object1.put("dateModified", note.editDate.time)
            val references = JSONArray()
            for (ref in note.references) {
                references.put((delegate as ImportExportCompanion).toJson(ref))
            }
            object1.put("references", references)
            object1
        } catch (e: JSONException) {
            // Wrapping the checked JSONException lets callers skip declaring it.
            throw RuntimeException("Unexpected JSONException", e)
        }
    }
}
