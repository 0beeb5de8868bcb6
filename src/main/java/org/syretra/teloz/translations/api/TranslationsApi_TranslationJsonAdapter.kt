/*
 * Reads and writes one translation entry as a JSON object with keys abbreviation, name, timestamp
 * and path. The constructor asks Moshi once for the delegate adapters; the abbreviation one
 * carries the AsBibleTranslation qualifier, so AbbreviationAdapter handles it. fromJson collects
 * the four fields in any order, skips unknown keys and throws JsonDataException for a null or
 * missing field. toJson writes the same four keys in fixed order.
 */
package org.syretra.teloz.translations.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import unnamed.Abbreviation

/**
 * The Moshi adapter for TranslationsApi.Translation that @JsonClass(generateAdapter = true) names.
 */
class TranslationsApi_TranslationJsonAdapter(moshi: Moshi) : JsonAdapter<TranslationsApi.Translation>() {

    /**
     * Options pre-encodes the keys so selectName returns their index: 0 abbreviation, 1 name, 2
     * timestamp, 3 path, or -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("abbreviation", "name", "timestamp", "path")

    /**
     * The third argument only names the property in error messages; the property is translation
     * while the JSON key is abbreviation.
     */
    private val abbreviationAtAsBibleTranslationAdapter: JsonAdapter<Abbreviation> =
        moshi.adapter(Abbreviation::class.java, setOf(AsBibleTranslation()), "translation")

    /**
     * One String adapter serves both name and path.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "timestamp")

    override fun toString(): String = "GeneratedJsonAdapter(TranslationsApi.Translation)"

    override fun fromJson(reader: JsonReader): TranslationsApi.Translation {
        var translation: Abbreviation? = null
        var name: String? = null
        var timestamp: Long? = null
        var path: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, so the last occurrence wins.
            when (reader.selectName(options)) {
                0 -> translation = abbreviationAtAsBibleTranslationAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("translation", "abbreviation", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> timestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp", "timestamp", reader)
                3 -> path = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("path", "path", reader)
                -1 -> {
                    // Dropping an unknown key together with its whole value, even a nested object,
                    // keeps the reader aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A null local means its key never appeared; the first absent field in this order is
        // reported, so an object holding only name fails on translation.
        return TranslationsApi.Translation(
            translation = translation ?: throw Util.missingProperty("translation", "abbreviation", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            timestamp = timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader),
            path = path ?: throw Util.missingProperty("path", "path", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: TranslationsApi.Translation?) {
        // A null value is refused rather than written as JSON null; nullSafe wraps the adapter to
        // allow it.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("abbreviation")
        abbreviationAtAsBibleTranslationAdapter.toJson(writer, value_.translation)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("timestamp")
        longAdapter.toJson(writer, value_.timestamp)
        writer.name("path")
        stringAdapter.toJson(writer, value_.path)
        writer.endObject()
    }
}
