/*
 * Tracks Bible translations from three places: zip imports unpacked under the app's files
 * directory, translations bundled in the usfm asset folder, and a network refresh that runs on
 * each emission of the base URL holder's channel. loadTranslations reads metadata for the imported
 * folders first and then for bundled translations that no import covers, so an import hides the
 * bundled copy with the same abbreviation. importTranslation decrypts an incoming stream into a
 * cache file, reads its metadata.json, and unpacks it into a folder named after the abbreviation.
 * The refresh methods each cancel their previous job before calling launchRefresh on the IO
 * dispatcher, and the repository is its own coroutine scope on Dispatchers.Default.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.BadPaddingException;

import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;
import org.json.JSONException;
import org.syretra.library.usfm.parser.file.BibleFileResolver;
import org.syretra.teloz.translations.api.TranslationsApi;

public final class TranslationRepository implements CoroutineScope {

    /**
     * Subdirectory of the files directory that holds one folder per imported translation, named
     * after its abbreviation.
     */
    private static final String FILES_PATH = "translations";

    /**
     * When true, loadTranslations skips the default translation among the bundled entries;
     * importing that same translation sets it back to false.
     */
    private static final String PREF_KEY_HIDE_DEFAULT_TRANSLATION = "should_hide_default_translation";

    public final Context context;
    public final BibleFileResolver bibleFileResolver;
    public final TranslationsApi translationApi;
    public final PreferenceHelper preferenceHelper;
    public final Abbreviation defaultTranslation;

    public final Mutex mutex;
    /**
     * No replay and no buffer, so an emitter suspends until a collector takes each value.
     */
    public final MutableSharedFlow<Object> refreshChannel;

    /**
     * Both state flows start at LoadingEvent.INSTANCE and are handed to launchRefresh, one by each
     * refresh method.
     */
    public final MutableStateFlow<Event<?>> importedState;
    public final MutableStateFlow<Event<?>> assetsState;

    /**
     * Replays the most recent set to each new collector, and emitters suspend once that single
     * slot is taken.
     */
    public final MutableSharedFlow<Set<Abbreviation>> loadChannel;
    public final LinkedHashSet<Abbreviation> loadingTranslations;

    /**
     * The latest network and asset refresh jobs, kept so that a newer refresh of the same kind can
     * cancel them.
     */
    public Job pendingRefresh;
    public Job pendingAssetRefresh;

    public TranslationRepository(Context context,
                                 BibleFileResolver bibleFileResolver,
                                 TranslationsApi translationApi,
                                 BaseUrlHolder networkRepository,
                                 PreferenceHelper preferenceHelper,
                                 Abbreviation defaultTranslation) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(bibleFileResolver, "bibleFileResolver");
        Intrinsics.checkNotNullParameter(translationApi, "translationApi");
        Intrinsics.checkNotNullParameter(networkRepository, "networkRepository");
        Intrinsics.checkNotNullParameter(preferenceHelper, "preferenceHelper");
        Intrinsics.checkNotNullParameter(defaultTranslation, "defaultTranslation");
        this.context = context;
        this.bibleFileResolver = bibleFileResolver;
        this.translationApi = translationApi;
        this.preferenceHelper = preferenceHelper;
        this.defaultTranslation = defaultTranslation;
        this.mutex = MutexKt.Mutex(false);
        this.refreshChannel = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        LoadingEvent successState = LoadingEvent.INSTANCE;
        this.importedState = StateFlowKt.MutableStateFlow(successState);
        this.assetsState = StateFlowKt.MutableStateFlow(successState);
        this.loadChannel = SharedFlowKt.MutableSharedFlow(1, 0, BufferOverflow.SUSPEND);
        // Each value from the holder's channel runs RefreshNetworkCoroutine; the Job that launchIn
        // returns is not stored.
        FlowKt.launchIn(FlowKt.onEach(networkRepository.channel, new RefreshNetworkCoroutine(this, null)), this);
        // Both refreshes are requested as soon as the repository is built, the asset one forced.
        refreshAll();
        this.loadingTranslations = new LinkedHashSet<>();
    }

    /**
     * Returns the metadata of each imported folder that reads without error, followed by the
     * metadata of bundled translations whose abbreviation no imported entry has. All file and
     * asset reads happen on the calling thread. A failure for a single translation is logged and
     * that translation left out; failing to list the asset folder throws instead.
     */
    public static final List loadTranslations(TranslationRepository translationRepository) {
        List importedMetadata = new ArrayList();
        File[] importedFiles = new File(translationRepository.context.getFilesDir(), "translations").listFiles();
        // listFiles gives null when the directory is missing or can't be read, which leaves the
        // imported part empty, as on a first run.
        if (importedFiles != null) {
            for (File importedFile : importedFiles) {
                String importedName = importedFile.getName();
                BibleTranslationMetadata metadata;
                try {
                    metadata = null;
                    // Names that Abbreviation rejects are skipped without a log entry.
                    if (!Abbreviation.isValid(importedName)) {
                    } else {
                        Abbreviation importedTranslation =
                                Abbreviation.fromName(importedName);
                        // The stream is closed even when parsing fails; the catch below then logs
                        // the error and skips that folder.
                        try (InputStream stream =
                                translationRepository.bibleFileResolver.openMetadata(importedTranslation)) {
                            metadata = BibleTranslationMetadata.parse(stream);
                        }
                    }
                } catch (Exception e) {
                    Log.e("TranslationRepository", "Could not load translation `" + importedName + "`", e);
                    metadata = null;
                }
                if (metadata != null) {
                    importedMetadata.add(metadata);
                }
            }
        }

        String[] assetTranslationNames;
        try {
            // Lists the names directly under the usfm asset folder; an IOException here is
            // rethrown unchecked through sneakyThrow rather than logged.
            assetTranslationNames = translationRepository.context.getAssets().list("usfm");
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
        if (assetTranslationNames != null) {
            List<Abbreviation> assetTranslations = new ArrayList<>();
            for (String assetName : assetTranslationNames) {
                Abbreviation translation = null;
                if (assetName != null) {
                    try {
                        // Names that fromName rejects with IllegalArgumentException are dropped
                        // without logging.
                        translation = Abbreviation.fromName(assetName);
                    } catch (IllegalArgumentException e) {
                        translation = null;
                    }
                }
                if (translation != null) {
                    assetTranslations.add(translation);
                }
            }

            // Keeps only bundled translations that no imported metadata names; for example, with
            // imports [A] and assets [A, B], only B is read from assets.
            List<Abbreviation> filtered = new ArrayList<>();
            for (Object element : assetTranslations) {
                Abbreviation translation = (Abbreviation) element;
                boolean matches = false;
                if (!importedMetadata.isEmpty()) {
                    for (BibleTranslationMetadata entry : (List<BibleTranslationMetadata>) importedMetadata) {
                        if (Intrinsics.areEqual(entry.abbreviation, translation)) {
                            matches = true;
                            break;
                        }
                    }
                }
                if (!matches) {
                    filtered.add(translation);
                }
            }

            for (Abbreviation translation : (Iterable<Abbreviation>) filtered) {
                BibleTranslationMetadata metadata = null;
                try {
                    SharedPreferences prefs = translationRepository.preferenceHelper.preferences;
                    // The flag is read again for each bundled translation; the default translation
                    // is left out only while it is true.
                    boolean shouldHideDefault = prefs.getBoolean("should_hide_default_translation", false);
                    if (shouldHideDefault
                            && Intrinsics.areEqual(translation, translationRepository.defaultTranslation)) {
                        metadata = null;
                    } else {
                        try (InputStream stream =
                                translationRepository.bibleFileResolver.openMetadata(translation)) {
                            metadata = BibleTranslationMetadata.parse(stream);
                        }
                    }
                } catch (Exception e) {
                    Log.e("TranslationRepository", "Could not load translation `" + translation + "`", e);
                    metadata = null;
                }
                if (metadata != null) {
                    // Bundled entries go into the same list after all imported ones, so imported
                    // translations always come first.
                    importedMetadata.add(metadata);
                }
            }
        }

        return importedMetadata;
    }

    /**
     * Returns false when decryption fails with a padding error or when the archive has no parsable
     * metadata.json; other errors propagate to the caller. The finally block deletes the temporary
     * cache file on every path, including the early returns.
     */
    public final boolean importTranslation(InputStream inputStream) throws IOException {
        boolean success;
        File importFile = File.createTempFile("translation-import", null, context.getCacheDir());
        try {
            try {
                Files.copy(new AesDecryptingInputStream(inputStream), importFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (Exception e) {
                // The import could not be decrypted (CipherInputStream hands the BadPaddingException on as an IOException's cause)
                if (e instanceof BadPaddingException || e.getCause() instanceof BadPaddingException) {
                    return false;
                }
                throw e;
            }
            // The zip is read twice: here only to find metadata, and below to extract every entry.
            BibleTranslationMetadata metadata = readMetadata(importFile);
            if (metadata == null) {
                return false;
            }
            // Any earlier import with the same abbreviation is deleted first, so a reimport
            // replaces the old files instead of merging with them.
            File outputDir = new File(context.getFilesDir(), FILES_PATH + '/' + metadata.abbreviation.name);
            FilesKt.deleteRecursively(outputDir);
            outputDir.mkdirs();
            try (ZipInputStream zipStream = new ZipInputStream(new FileInputStream(importFile))) {
                // MultiCaseTask is invoked once per entry while the zip stream is positioned at
                // that entry's data.
                MultiCaseTask extractor = new MultiCaseTask(zipStream, outputDir, 8);
                ZipEntry entry;
                while ((entry = zipStream.getNextEntry()) != null) {
                    extractor.invoke(entry);
                }
            }
            // apply updates the in-memory preferences at once and writes to disk later, so the
            // next loadTranslations call already sees false.
            if (Intrinsics.areEqual(metadata.abbreviation, this.defaultTranslation)) {
                SharedPreferences.Editor editor = this.preferenceHelper.preferences.edit();
                editor.putBoolean(PREF_KEY_HIDE_DEFAULT_TRANSLATION, false);
                editor.apply();
            }
            success = true;
            return success;
        } finally {
            importFile.delete();
        }
    }

    /**
     * Cancels the running asset refresh, if any, and starts a new one on the IO dispatcher with
     * RefreshAssetsCoroutine; force is passed through unchanged.
     */
    public final void refreshAssetTranslations(boolean force) {
        Job previous = this.pendingAssetRefresh;
        if (previous != null) {
            previous.cancel(null);
        }
        this.pendingAssetRefresh = LiveDataExtensions.launchRefresh(
                this,
                Dispatchers.getIO(),
                this.importedState,
                this.pendingAssetRefresh,
                force,
                new RefreshAssetsCoroutine(this, null));
    }

    /**
     * Cancels the running network refresh and starts TranslationsLoadCoroutine the same way,
     * always with force set.
     */
    public final void refreshNetworkTranslations() {
        Job previous = this.pendingRefresh;
        if (previous != null) {
            previous.cancel(null);
        }
        this.pendingRefresh = LiveDataExtensions.launchRefresh(
                this,
                Dispatchers.getIO(),
                this.assetsState,
                this.pendingRefresh,
                true,
                new TranslationsLoadCoroutine(this));
    }

    /**
     * Requests the forced asset refresh first and the network refresh second.
     */
    public final void refreshAll() {
        refreshAssetTranslations(true);
        refreshNetworkTranslations();
    }

    /**
     * This context has no Job, so coroutines launched in this scope get no common parent that
     * could cancel them together.
     */
    @Override
    public final CoroutineContext getCoroutineContext() {
        return Dispatchers.getDefault();
    }

    /**
     * The metadata.json entry of the zip file, or null when it has none or it cannot be parsed.
     */
    private static BibleTranslationMetadata readMetadata(File zipFile) throws IOException {
        try (ZipInputStream zipStream = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry entry;
            while ((entry = zipStream.getNextEntry()) != null) {
                // Stops at the first entry named exactly metadata.json; parse reads from the zip
                // stream, which yields only that entry's bytes.
                if (entry.getName().equals("metadata.json")) {
                    return BibleTranslationMetadata.parse(zipStream);
                }
            }
        } catch (JSONException e) {
            return null;
        }
        return null;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased at runtime, so the checked exception passes through
        // undeclared; the return type only lets callers write throw.
        throw (T) thrown;
    }
}
