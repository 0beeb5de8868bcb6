/*
 * Reads and writes the JSON form of DagelijksWoordApi.Feed, an object whose only field, "data",
 * holds a list of DagelijksWoordApi.Data. Moshi builds the list adapter for
 * List<DagelijksWoordApi.Data>, and that adapter handles the elements. {"data":[]} yields a Feed
 * with an empty list, {} fails as a missing property, and {"data":null} fails as an unexpected
 * null.
 */
package org.syretra.teloz.dailyverse.data.api;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import com.squareup.moshi.Moshi;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Types;
import com.squareup.moshi.internal.Util;
import com.squareup.moshi.JsonReader.Options;
import kotlin.collections.EmptySet;
import com.squareup.moshi.JsonReader;

public final class DagelijksWoordApi_FeedJsonAdapter extends JsonAdapter {

    /**
     * This adapter handles the parameterized type List<DagelijksWoordApi.Data>, so each list
     * element is decoded and encoded through whatever adapter Moshi supplies for Data.
     */
    public final JsonAdapter dataListAdapter;
    /**
     * The single option is "data" at index 0; every other key gives -1.
     */
    public final Options options;

    public DagelijksWoordApi_FeedJsonAdapter(Moshi moshi) {
        Options options = Options.of("data");
        this.options = options;
        Class<List> cls = List.class;
        Type[] typeArr = {DagelijksWoordApi.Data.class};
        Set emptySet = EmptySet.INSTANCE;
        JsonAdapter adapter = moshi.adapter(Types.newParameterizedType(cls, typeArr), emptySet, "data");
        this.dataListAdapter = adapter;
    }

    @Override
    public final String toString() {
        return "GeneratedJsonAdapter(DagelijksWoordApi.Feed)";
    }

    @Override
    public final Object fromJson(JsonReader reader) throws IOException {
        reader.beginObject();
        List list = null;
        while (reader.hasNext()) {
            int selectName = reader.selectName(this.options);
            if (selectName != -1) {
                // If "data" appears more than once, the last list read wins. An explicit null
                // fails immediately, and the error names the property "data_" with JSON name
                // "data".
                if (selectName == 0 && (list = (List) this.dataListAdapter.fromJson(reader)) == null) {
                    throw Util.unexpectedNull("data_", "data", reader);
                }
            } else {
                // Unknown keys are skipped together with their values, so extra fields in the
                // payload are ignored.
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();
        // A Feed is built only when "data" was read. An empty list counts as present.
        if (list != null) {
            return new DagelijksWoordApi.Feed(list);
        }
        throw Util.missingProperty("data_", "data", reader);
    }

    @Override
    public final void toJson(JsonWriter writer, Object obj) throws IOException {
        // A null Feed fails here before anything is written, so a half-open object is never
        // written.
        Objects.requireNonNull((DagelijksWoordApi.Feed) obj, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("data");
        this.dataListAdapter.toJson(writer, ((DagelijksWoordApi.Feed) obj).getData());
        writer.endObject();
    }
}
