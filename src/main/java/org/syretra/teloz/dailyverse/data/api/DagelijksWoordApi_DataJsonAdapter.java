/*
 * Reads and writes the JSON form of DagelijksWoordApi.Data, an object with two string fields,
 * "source" and "ts", using one Moshi string adapter for both. When reading, both fields must be
 * present and non-null, and any other keys are skipped. When writing, the value must not be null,
 * and the fields are written in a fixed order.
 */
package org.syretra.teloz.dailyverse.data.api;

import java.io.IOException;
import java.util.Objects;
import java.util.Set;

import com.squareup.moshi.Moshi;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.internal.Util;
import com.squareup.moshi.JsonReader.Options;
import kotlin.collections.EmptySet;
import com.squareup.moshi.JsonReader;

public final class DagelijksWoordApi_DataJsonAdapter extends JsonAdapter {

    /**
     * A single String adapter serves both fields. It is obtained with no qualifier annotations,
     * and "source" is the field name Moshi reports for it.
     */
    public final JsonAdapter stringAdapter;
    /**
     * selectName returns 0 for "source", 1 for "ts", and -1 for any other key.
     */
    public final Options options;

    public DagelijksWoordApi_DataJsonAdapter(Moshi moshi) {
        Options options = Options.of("source", "ts");
        this.options = options;
        Set emptySet = EmptySet.INSTANCE;
        JsonAdapter adapter = moshi.adapter(String.class, emptySet, "source");
        this.stringAdapter = adapter;
    }

    @Override
    public final String toString() {
        return "GeneratedJsonAdapter(DagelijksWoordApi.Data)";
    }

    @Override
    public final Object fromJson(JsonReader reader) throws IOException {
        reader.beginObject();
        String str = null;
        String str2 = null;
        while (reader.hasNext()) {
            int selectName = reader.selectName(this.options);
            if (selectName != -1) {
                if (selectName != 0) {
                    // If a key appears twice, the later value overwrites the earlier one. An
                    // explicit JSON null throws at once rather than waiting for the
                    // missing-property checks below.
                    if (selectName == 1 && (str2 = (String) this.stringAdapter.fromJson(reader)) == null) {
                        throw Util.unexpectedNull("ts", "ts", reader);
                    }
                } else if ((str = (String) this.stringAdapter.fromJson(reader)) == null) {
                    throw Util.unexpectedNull("source", "source", reader);
                }
            } else {
                // Both the name and the value of an unknown key are consumed, so the reader stays
                // on the next key.
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();
        // "source" is checked before "ts", so input missing both, such as {}, reports "source".
        // Input {"source":"a"} passes this check and fails on "ts".
        if (str == null) {
            throw Util.missingProperty("source", "source", reader);
        } else if (str2 != null) {
            return new DagelijksWoordApi.Data(str, str2);
        } else {
            throw Util.missingProperty("ts", "ts", reader);
        }
    }

    @Override
    public final void toJson(JsonWriter writer, Object obj) throws IOException {
        DagelijksWoordApi.Data data = (DagelijksWoordApi.Data) obj;
        // A null value is rejected here, so callers that need null must wrap the adapter with
        // nullSafe().
        Objects.requireNonNull(data, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("source");
        this.stringAdapter.toJson(writer, data.getSource());
        writer.name("ts");
        this.stringAdapter.toJson(writer, data.getTs());
        writer.endObject();
    }
}
