package unnamed

import org.json.JSONObject
import org.syretra.teloz.models.Bookmark

/**
 * JSON form of Bible references and bookmarks, as the backup files and the synchronized files
 * hold them. A reference is {"translation", "book", "chapter", "verse"}; a bookmark is its
 * reference with "color" and "text".
 */
class ImportExportCompanion {

    fun parseReference(json: JSONObject): RangeSelection = RangeSelection(
        Abbreviation.fromName(json.getString("translation")),
        json.getInt("book"),
        json.getInt("chapter"),
        json.getInt("verse")
    )

    fun toJson(reference: RangeSelection): JSONObject = JSONObject()
        .put("translation", reference.item.name)
        .put("book", reference.type.number)
        .put("chapter", reference.start)
        .put("verse", reference.end)

    fun parseBookmark(json: JSONObject): Bookmark =
        Bookmark(parseReference(json), json.optString("text"), json.optInt("color"))

    fun fromJson(json: JSONObject): Bookmark = parseBookmark(json)

    fun toJson(bookmark: Bookmark): JSONObject = toJson(bookmark.range)
        .put("color", bookmark.color)
        .put("text", bookmark.text)
}
