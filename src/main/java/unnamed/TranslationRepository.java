package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.BadPaddingException;

import org.syretra.teloz.translations.api.TranslationsApi;

/**
 * Lists Bible translations from two places: ones imported into the files directory and ones
 * bundled under the "usfm" assets folder. An imported copy hides the bundled one with the same
 * abbreviation.
 */
public final class TranslationRepository implements CoroutineHost {

    private static final String FILES_PATH = "translations";

    private static final String PREF_KEY_HIDE_DEFAULT_TRANSLATION = "should_hide_default_translation";

    public final Context context;
    public final BibleFileResolver bibleFileResolver;
    public final TranslationsApi translationApi;
    public final PreferenceHelper preferenceHelper;
    public final DefaultTranslation defaultTranslation;

    public final Listener listener;
    public final SharedChannel refreshChannel;

    public final StateHolder importedState;
    public final StateHolder assetsState;

    public final SharedChannel loadChannel;
    public final LinkedHashSet loadingTranslations;

    public CoroutineJob pendingRefresh;
    public CoroutineJob pendingAssetRefresh;

    public TranslationRepository(Context context,
                                 BibleFileResolver bibleFileResolver,
                                 TranslationsApi translationApi,
                                 BaseUrlHolder networkRepository,
                                 PreferenceHelper preferenceHelper,
                                 DefaultTranslation defaultTranslation) {
        KotlinHelpers.checkNotNullParameter(context, "context");
        KotlinHelpers.checkNotNullParameter(bibleFileResolver, "bibleFileResolver");
        KotlinHelpers.checkNotNullParameter(translationApi, "translationApi");
        KotlinHelpers.checkNotNullParameter(networkRepository, "networkRepository");
        KotlinHelpers.checkNotNullParameter(preferenceHelper, "preferenceHelper");
        KotlinHelpers.checkNotNullParameter(defaultTranslation, "defaultTranslation");
        this.context = context;
        this.bibleFileResolver = bibleFileResolver;
        this.translationApi = translationApi;
        this.preferenceHelper = preferenceHelper;
        this.defaultTranslation = defaultTranslation;
        this.listener = (Listener) DependencyInjector.provideListener();
        this.refreshChannel = (SharedChannel) KotlinHelpers.mutableSharedFlow(0, 0, null, 7);
        SuccessEvent successState = SuccessEvent.INSTANCE;
        this.importedState = new StateHolder(successState);
        this.assetsState = new StateHolder(successState);
        this.loadChannel = (SharedChannel) KotlinHelpers.mutableSharedFlow(1, 0, null, 6);
        LiveDataExtensions.collectIn(networkRepository.channel, this, new RefreshNetworkCoroutine(this, null));
        refreshAll();
        this.loadingTranslations = new LinkedHashSet<>();
    }

    /**
     * Imported entries come first in the result, then the bundled ones that no import replaces. A
     * missing or unreadable translations directory gives no imported entries. A translation that
     * fails to load is logged and skipped. Only a failure to list the assets escapes, as an
     * unchecked IOException.
     */
    public static final List loadTranslations(TranslationRepository translationRepository) {
        List importedMetadata = new ArrayList();
        File[] importedFiles = new File(translationRepository.context.getFilesDir(), "translations").listFiles();
        if (importedFiles != null) {
            for (File importedFile : importedFiles) {
                String importedName = importedFile.getName();
                BibleTranslationMetadata metadata;
                try {
                    metadata = null;
                    // Names that DefaultTranslation rejects are skipped without a log entry.
                    if (!DefaultTranslation.isValid(importedName)) {
                    } else {
                        DefaultTranslation importedTranslation =
                                DefaultTranslation.fromName(importedName);
                        try (InputStream stream =
                                translationRepository.bibleFileResolver.open(importedTranslation)) {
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
            assetTranslationNames = translationRepository.context.getAssets().list("usfm");
        } catch (IOException e) {
            // Rethrows the IOException as is, without wrapping it or declaring it.
            throw sneakyThrow(e);
        }
        if (assetTranslationNames != null) {
            List<DefaultTranslation> assetTranslations = new ArrayList<>();
            for (String assetName : assetTranslationNames) {
                DefaultTranslation translation = null;
                if (assetName != null) {
                    try {
                        // Asset names that fromName rejects are dropped silently.
                        translation = DefaultTranslation.fromName(assetName);
                    } catch (IllegalArgumentException e) {
                        translation = null;
                    }
                }
                if (translation != null) {
                    assetTranslations.add(translation);
                }
            }

            List<DefaultTranslation> filtered = new ArrayList<>();
            for (Object element : assetTranslations) {
                DefaultTranslation translation = (DefaultTranslation) element;
                boolean matches = false;
                // Compares the abbreviation parsed from each imported file's metadata, not the
                // folder name, with the bundled translation.
                if (!importedMetadata.isEmpty()) {
                    for (BibleTranslationMetadata entry : (List<BibleTranslationMetadata>) importedMetadata) {
                        if (KotlinHelpers.areEqual(entry.abbreviation, translation)) {
                            matches = true;
                            break;
                        }
                    }
                }
                if (!matches) {
                    filtered.add(translation);
                }
            }

            for (DefaultTranslation translation : (Iterable<DefaultTranslation>) filtered) {
                BibleTranslationMetadata metadata = null;
                try {
                    SharedPreferences prefs = translationRepository.preferenceHelper.preferences;
                    // The hide flag applies only to the bundled copy of the default translation.
                    // An imported copy of it is still listed.
                    boolean shouldHideDefault = prefs.getBoolean("should_hide_default_translation", false);
                    if (shouldHideDefault
                            && KotlinHelpers.areEqual(translation, translationRepository.defaultTranslation)) {
                        metadata = null;
                    } else {
                        try (InputStream stream =
                                translationRepository.bibleFileResolver.open(translation)) {
                            metadata = BibleTranslationMetadata.parse(stream);
                        }
                    }
                } catch (Exception e) {
                    Log.e("TranslationRepository", "Could not load translation `" + translation + "`", e);
                    metadata = null;
                }
                if (metadata != null) {
                    importedMetadata.add(metadata);
                }
            }
        }

        return importedMetadata;
    }

    /**
     * Returns false when decryption ends in BadPaddingException or when no metadata can be read.
     * Any other exception propagates.
     */
    public final boolean importTranslation(InputStream inputStream) throws IOException {
        boolean success;
        File importFile = File.createTempFile("translation-import", null, context.getCacheDir());
        try {
            try {
                // Decrypts into a temp file first so the metadata can be read before anything in
                // the files directory is touched, and so the zip can be reopened afterwards.
                LiveDataExtensions.copyTo(new AesDecryptingInputStream(inputStream), importFile);
            } catch (Exception e) {
                // The import could not be decrypted
                if (e instanceof BadPaddingException) {
                    return false;
                }
                throw e;
            }
            BibleTranslationMetadata metadata = ViewUtils.readMetadata(importFile);
            if (metadata == null) {
                return false;
            }
            File outputDir = new File(context.getFilesDir(), KotlinHelpers.stringPlus(FILES_PATH + '/', metadata.abbreviation.name));
            // Wipes any earlier import of the same abbreviation, so a re-import replaces its files
            // rather than merging with them.
            FileUtils.deleteRecursively(outputDir);
            outputDir.mkdirs();
            try (ZipInputStream zipStream = new ZipInputStream(new FileInputStream(importFile))) {
                MultiCaseTask extractor = new MultiCaseTask(zipStream, outputDir, 8);
                ZipEntry entry;
                while ((entry = zipStream.getNextEntry()) != null) {
                    extractor.invoke(entry);
                }
            }
            // Importing the default translation clears the hide flag so that it shows up again.
            if (KotlinHelpers.areEqual(metadata.abbreviation, this.defaultTranslation)) {
                SharedPreferences.Editor editor = this.preferenceHelper.preferences.edit();
                editor.putBoolean(PREF_KEY_HIDE_DEFAULT_TRANSLATION, false);
                editor.apply();
            }
            success = true;
            return success;
        } finally {
            // Runs on every exit path, including the false returns and thrown exceptions.
            importFile.delete();
        }
    }

    /**
     * Cancels any asset refresh still pending before starting a new one.
     */
    public final void refreshAssetTranslations(boolean force) {
        CoroutineJob previous = this.pendingAssetRefresh;
        if (previous != null) {
            previous.cancel(null);
        }
        this.pendingAssetRefresh = (CoroutineJob) LiveDataExtensions.launchRefresh(
                this,
                AppDispatchers.instance.getIO(),
                this.importedState,
                this.pendingAssetRefresh,
                force,
                new RefreshAssetsCoroutine(this, null));
    }

    public final void refreshNetworkTranslations() {
        CoroutineJob previous = this.pendingRefresh;
        if (previous != null) {
            previous.cancel(null);
        }
        // The network refresh is always forced.
        this.pendingRefresh = (CoroutineJob) LiveDataExtensions.launchRefresh(
                this,
                AppDispatchers.instance.getIO(),
                this.assetsState,
                this.pendingRefresh,
                true,
                new TranslationsLoadCoroutine(this, null));
    }

    /**
     * Both refreshes are forced. The asset refresh starts first.
     */
    public final void refreshAll() {
        refreshAssetTranslations(true);
        refreshNetworkTranslations();
    }

    @Override
    public final ExecutionContext getDataSource() {
        return AppDispatchers.instance.getDefault();
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
