/*
 * Builds the app's object graph: the constructor stores the modules and the App, then assigns one
 * javax.inject Provider per dependency, most wrapped in single so each object is built on its
 * first get() and reused. Lambdas read other provider fields only when they run, but Java requires
 * a final field to be assigned before any lambda or expression that uses it, so the assignment
 * order follows the dependencies. No get() runs during construction, so every view model
 * registered in viewModels, including those put after viewModelFactory is assigned, is present
 * when ViewModelFactoryImpl is first built. Two HTTP stacks are wired: one for the translations
 * API and a separate one for the daily feed.
 */
package unnamed;

import android.content.SharedPreferences;

import androidx.lifecycle.ViewModel;
import androidx.preference.PreferenceManager;

import com.squareup.moshi.Moshi;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

import org.syretra.library.usfm.parser.file.BibleFileResolver;
import org.syretra.teloz.App;
import org.syretra.teloz.dailyverse.data.api.DagelijksWoordApi;
import org.syretra.teloz.translations.api.AbbreviationAdapter;
import org.syretra.teloz.translations.api.TranslationsApi;

/**
 * The app's object graph: the modules App hands in and the providers built from them. Each
 * provider builds its object once and hands out the same one after that.
 */
public final class AppGraph {

    /**
     * networkModule is handed to every TranslationsFactory below, for both the translations and
     * the daily feed stacks.
     */
    public final ActivityCompanion networkModule;
    public final ActivityCompanion storageModule;
    public final ActivityCompanion dispatcherModule;
    public final EmptyState analyticsModule;
    public final ActivityCompanion preferencesModule;
    public final EmptyState repositoryModule;
    public final EmptyState viewModelModule;
    /**
     * The App is the Context for every object built here and the source of the default
     * SharedPreferences read in withBaseUrl.
     */
    public final App context;

    public final Provider<AppProvider> appProvider;
    public final Provider<TranslationSource> translationSource;
    public final Provider<PreferenceRepository> preferenceRepository;
    public final Provider<LocalizedContext> localizedContext;
    public final Provider<Abbreviation> defaultTranslation;
    public final Provider<AnalyticsLogger> analyticsLogger;
    public final Provider<ThemePreferences> themePreferences;
    public final Provider<NoteDatabase> noteDatabase;
    public final Provider<AnnotationRepository> annotationRepository;
    public final Provider<BookmarkRepository> bookmarkRepository;
    public final Provider<BatchSource> batchSource;
    /** The view models ViewModelFactoryImpl builds, by class; each area registers its own. */
    public final Map<Class<?>, Provider<? extends ViewModel>> viewModels = new HashMap<>();
    public final Provider<ViewModelFactoryImpl> viewModelFactory;

    /**
     * The preferences (in the default SharedPreferences) that point the translations API and the
     * daily feed at another server: each holds what replaces its API's default base URL, read when
     * the graph builds that API's BaseUrlInterceptor.
     */
    public static final String PREF_TRANSLATIONS_BASE_URL = "translations_base_url";
    public static final String PREF_DAILY_VERSE_BASE_URL = "daily_verse_base_url";

    public final Provider<BibleFileResolver> bibleFileResolver;
    public final Provider<String> translationsBaseUrl;
    public final Provider<BaseUrlInterceptor> baseUrlInterceptor;
    public final Provider<Set<Interceptor>> interceptors;
    public final Provider<BaseUrlHolder> networkRepository;
    public final Provider<OkHttpClient> okHttpClient;
    public final Provider<Retrofit> retrofit;
    public final Provider<TranslationsApi> translationsApi;
    public final Provider<TranslationRepository> translationRepository;
    public final Provider<BaseUrlInterceptor> dailyVerseBaseUrlInterceptor;
    public final Provider<DagelijksWoordApi> dagelijksWoordApi;
    public final Provider<DailyVerseRepository> dailyVerseRepository;

    public AppGraph(ActivityCompanion networkModule,
                    ActivityCompanion storageModule,
                    ActivityCompanion dispatcherModule,
                    EmptyState analyticsModule,
                    ActivityCompanion preferencesModule,
                    EmptyState repositoryModule,
                    EmptyState viewModelModule,
                    App context) {
        this.networkModule = networkModule;
        this.storageModule = storageModule;
        this.dispatcherModule = dispatcherModule;
        this.analyticsModule = analyticsModule;
        this.preferencesModule = preferencesModule;
        this.repositoryModule = repositoryModule;
        this.viewModelModule = viewModelModule;
        this.context = context;
        // Imported translations first, then the bundled ones.
        this.bibleFileResolver = single(() -> new ImportedBibleFileResolver(context));
        this.appProvider = single(() -> new AppProvider(context));
        // A ScriptureRepository over the shared BibleFileResolver is what this TranslationSource
        // provider hands out.
        this.translationSource = single(() -> new ScriptureRepository(bibleFileResolver.get()));
        this.preferenceRepository = single(() -> new PreferenceRepository(context));
        this.localizedContext = single(() -> new LocalizedContext(context));
        // A plain lambda rather than single: it returns the same constant Abbreviation.DEFAULT on
        // each call, so there is nothing to keep.
        this.defaultTranslation = () -> Abbreviation.DEFAULT;
        this.analyticsLogger = single(() -> new AnalyticsLogger(context));
        this.themePreferences = single(() -> new AppThemePreferences(context));
        this.noteDatabase = single(() -> new NoteDatabase(context));
        // One AnnotationRepository is shared by the bookmark repository, the batch source and
        // BackupViewModel, so all of them use the same events flow.
        this.annotationRepository = single(() -> new AnnotationRepository(noteDatabase.get()));
        this.bookmarkRepository = single(() -> new BookmarkRepository(noteDatabase.get(), annotationRepository.get()));
        this.batchSource = single(() -> new BatchSource(noteDatabase.get(), annotationRepository.get()));
        viewModels.put(BookmarksViewModel.class, () -> new BookmarksViewModel(context, bookmarkRepository.get()));
        viewModels.put(NoteListViewModel.class, () -> new NoteListViewModel(context, batchSource.get()));
        viewModels.put(BatchOwner.class, () -> new BatchOwner(context, batchSource.get()));
        // Not wrapped in single; it returns a constant, read both by the translations
        // BaseUrlInterceptor's factory and by the Retrofit builder as the default base URL.
        this.translationsBaseUrl = () -> "https://api.translations.example";
        // The preference is read inside withBaseUrl when this provider builds its interceptor, not
        // on every request.
        this.baseUrlInterceptor = single(() -> withBaseUrl(
                new TranslationsFactory(networkModule, translationsBaseUrl, 0).get(), PREF_TRANSLATIONS_BASE_URL));
        // baseUrlInterceptor is passed as a field value rather than read inside a lambda, so it
        // must already be assigned here; the same holds for interceptors and retrofit in the
        // factories that follow.
        this.interceptors = single(new TranslationsFactory(networkModule, baseUrlInterceptor, 1));
        this.networkRepository = single(new TranslationsFactory(networkModule, baseUrlInterceptor, 2));
        this.okHttpClient = single(new TranslationsFactory(networkModule, interceptors, 3));
        // The Moshi converter registers AbbreviationAdapter, so translation abbreviations in API
        // responses are parsed through it.
        this.retrofit = single(() -> new Retrofit.Builder()
                .baseUrl(translationsBaseUrl.get())
                .client(okHttpClient.get())
                .addConverterFactory(MoshiConverterFactory.create(new Moshi.Builder().add(new AbbreviationAdapter()).build()))
                .build());
        this.translationsApi = single(new TranslationsFactory(networkModule, retrofit, 4));
        // Each build of the repository gets its own new PreferenceHelper; every other argument is
        // a shared provider value.
        this.translationRepository = single(() -> new TranslationRepository(context, bibleFileResolver.get(),
                translationsApi.get(), networkRepository.get(), new PreferenceHelper(context), defaultTranslation.get()));
        // The daily feed has a client of its own, with a BaseUrlInterceptor of its default base URL.
        this.dailyVerseBaseUrlInterceptor = single(() -> withBaseUrl(
                new TranslationsFactory(networkModule, () -> DagelijksWoordApi.DEFAULT_BASE_URL, 0).get(), PREF_DAILY_VERSE_BASE_URL));
        // The client is built by chaining two TranslationsFactory instances directly, bypassing
        // the okHttpClient provider, so the daily feed never shares the translations client or its
        // interceptors. Retrofit is given the default base URL; any other server comes from the
        // interceptor's preference.
        this.dagelijksWoordApi = single(() -> new Retrofit.Builder()
                .baseUrl(DagelijksWoordApi.DEFAULT_BASE_URL)
                .client((OkHttpClient) new TranslationsFactory(networkModule,
                        new TranslationsFactory(networkModule, dailyVerseBaseUrlInterceptor, 1), 3).get())
                .addConverterFactory(MoshiConverterFactory.create())
                .build()
                .create(DagelijksWoordApi.class));
        this.dailyVerseRepository = single(() -> new DailyVerseRepository(context, dagelijksWoordApi.get(), defaultTranslation.get()));
        // The factory receives the viewModels map itself; because this provider builds lazily, the
        // entries put after this line are already in the map when it first runs.
        this.viewModelFactory = single(() -> new ViewModelFactoryImpl(viewModels));
        viewModels.put(BookmarkHost.class, () -> new BookmarkHost(context, bookmarkRepository.get(), batchSource.get()));
        viewModels.put(ScripturePickerViewModel.class, () -> new ScripturePickerViewModel(context, bibleFileResolver.get(), localizedContext.get()));
        viewModels.put(AppViewModel.class, () -> new AppViewModel(context, noteDatabase.get()));
        viewModels.put(SearchViewModel.class, () -> new SearchViewModel(context, bibleFileResolver.get()));
        viewModels.put(ScriptureViewModel.class, () -> new ScriptureViewModel(translationSource.get(), preferenceRepository.get()));
        viewModels.put(TranslationViewModel.class, () -> new TranslationViewModel(context, batchSource.get()));
        viewModels.put(MigrateViewModel.class, () -> new MigrateViewModel(context, bookmarkRepository.get(), batchSource.get()));
        viewModels.put(MainPreferencesViewModel.class, () -> new MainPreferencesViewModel(context));
        viewModels.put(BackupViewModel.class, () -> new BackupViewModel(context, bookmarkRepository.get(), noteDatabase.get(), annotationRepository.get()));
        viewModels.put(ReminderViewModel.class, () -> new ReminderViewModel(context, dailyVerseRepository.get()));
    }

    /**
     * The interceptor, its baseUrl set from the preference (none: requests keep the default base URL).
     */
    private BaseUrlInterceptor withBaseUrl(Object interceptor, String preference) {
        // Both stacks read the app's default SharedPreferences, the same file the preference
        // screens write.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The factory's get() returns Object; anything other than a BaseUrlInterceptor fails here
        // with a ClassCastException.
        BaseUrlInterceptor baseUrlInterceptor = (BaseUrlInterceptor) interceptor;
        // Assigned unconditionally, so a missing preference writes null over any baseUrl the
        // factory may have set.
        baseUrlInterceptor.baseUrl = preferences.getString(preference, null);
        return baseUrlInterceptor;
    }

    public AppComponent createAppComponent() {
        // Each call makes a new AppComponent, but all of them read the same providers, and so
        // share the same single instances.
        return new AppComponent(this);
    }

    /**
     * A provider that builds its object on the first get() and keeps it.
     */
    @SuppressWarnings("unchecked")
    public static <T> Provider<T> single(Provider<T> factory) {
        // The unchecked cast gives the wrapped provider the factory's type T, so callers can keep
        // Provider<T> without casting themselves.
        return (Provider<T>) ScopedProvider.wrap(factory);
    }
}
