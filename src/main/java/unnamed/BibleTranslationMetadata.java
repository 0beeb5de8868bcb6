package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.syretra.library.usfm.parser.ParaTextParserBase.TranslationNotFoundException;
import org.syretra.library.usfm.parser.file.BibleFileResolver;
import org.syretra.library.usfm.parser.file.BibleFileResolver.BibleFileNotFoundException;

public final class BibleTranslationMetadata implements Parcelable {

    public final Abbreviation abbreviation;
    public final String name;
    public final Locale language;
    public final List<BibleBook> availableBooks;
    public final long timestamp;
    public final String copyright;

    public BibleTranslationMetadata(String name, String abbreviation, Locale language, List<BibleBook> availableBooks, String copyright) {
        this.abbreviation = Abbreviation.fromName(abbreviation);
        this.name = name;
        this.language = language;
        this.availableBooks = Collections.unmodifiableList(availableBooks);
        // The timestamp is taken at construction, so two instances built separately from equal
        // arguments usually differ under equals and hashCode.
        this.timestamp = System.currentTimeMillis();
        this.copyright = copyright;
    }

    public BibleTranslationMetadata(JSONObject parameters) throws JSONException {
        // Only format version 1 is accepted; any other value stops construction before a field is
        // read.
        final long version = parameters.getLong("version");
        if (version != 1) {
            throw new IllegalArgumentException("Unsupported metadata version, found " + version + " supported versions are: 1");
        }
        abbreviation = Abbreviation.fromName(parameters.getString("abbreviation"));
        name = parameters.getString("name");
        if (parameters.has("copyright")) {
            copyright = parameters.getString("copyright");
        } else {
            copyright = null;
        }
        // The language string is used whole as the Locale's language part, with no country or
        // variant split.
        language = new Locale(parameters.getString("language"));
        timestamp = parameters.getLong("timestamp");
        final JSONArray availableBookIds = parameters.getJSONArray("availableBooks");
        final List<BibleBook> availableBooks = new ArrayList<>();
        for (int i = 0; i < availableBookIds.length(); i++) {
            // Book ids are read as strings and parsed to int, so a non-numeric entry throws
            // NumberFormatException; for example, "1" is passed to BibleBook.fromNumber(1).
            availableBooks.add(BibleBook.fromNumber(Integer.parseInt(availableBookIds.getString(i))));
        }
        this.availableBooks = Collections.unmodifiableList(availableBooks);
    }

    public BibleTranslationMetadata(Parcel parcel) {
        this.abbreviation = parcel.readParcelable(Abbreviation.class.getClassLoader());
        this.name = parcel.readString();
        this.language = (Locale) parcel.readSerializable();
        Parcelable[] books = parcel.readParcelableArray(BibleBook.class.getClassLoader());
        // readParcelableArray gives a Parcelable[], so it is copied into a BibleBook[] before
        // wrapping it as a fixed-size list.
        this.availableBooks = Arrays.asList(Arrays.copyOf(books, books.length, BibleBook[].class));
        this.timestamp = parcel.readLong();
        this.copyright = parcel.readString();
    }

    /**
     * A missing metadata file surfaces as TranslationNotFoundException for the requested
     * abbreviation, while I/O and JSON errors pass through unchanged.
     */
    public static BibleTranslationMetadata load(BibleFileResolver fileProvider, Abbreviation abbreviation) throws IOException, JSONException, TranslationNotFoundException {
        InputStream stream = null;
        try {
            stream = fileProvider.openMetadata(abbreviation);
            return parse(stream);
        } catch (BibleFileNotFoundException e) {
            throw new TranslationNotFoundException(abbreviation);
        } finally {
            // Close failures are only printed, so they never hide the parsed result or the
            // original exception.
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static BibleTranslationMetadata parse(final InputStream is) throws IOException, JSONException {
        // InputStreamReader without a charset decodes with the platform default charset.
        final BufferedReader r = new BufferedReader(new InputStreamReader(is));
        final char[] buffer = new char[2048];
        final StringBuilder total = new StringBuilder();
        int count;
        // Reads 2048-char chunks until read returns -1, appending only the count actually read.
        while ((count = r.read(buffer)) >= 0) {
            total.append(buffer, 0, count);
        }

        JSONObject jObject = new JSONObject(total.toString());

        return new BibleTranslationMetadata(jObject);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BibleTranslationMetadata that = (BibleTranslationMetadata) o;

        if (timestamp != that.timestamp) return false;
        if (!abbreviation.equals(that.abbreviation)) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (!language.equals(that.language)) return false;
        return availableBooks.equals(that.availableBooks);
    }

    @Override
    public int hashCode() {
        // The hash starts from the abbreviation's code field and folds in the same fields equals
        // compares, keeping equal objects' hashes equal.
        int result = abbreviation.code;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + language.hashCode();
        result = 31 * result + availableBooks.hashCode();
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(abbreviation, flags);
        dest.writeString(name);
        dest.writeSerializable(language);
        // Books are written as a typed array, which the Parcel constructor reads back with
        // BibleBook's class loader.
        dest.writeParcelableArray(availableBooks.toArray(new BibleBook[availableBooks.size()]), flags);
        dest.writeLong(timestamp);
        dest.writeString(copyright);
    }

    public static final Creator<BibleTranslationMetadata> CREATOR = new IndexedCreator(18);
}
