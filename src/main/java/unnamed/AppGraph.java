package unnamed;

import androidx.lifecycle.ViewModel;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

import org.syretra.teloz.App;

/**
 * The app's object graph: the modules App hands in and the providers built from them. Each
 * provider builds its object once and hands out the same one after that.
 */
public final class AppGraph {

    public final ActivityCompanion networkModule;
    public final ActivityCompanion storageModule;
    public final ActivityCompanion dispatcherModule;
    public final EmptyState analyticsModule;
    public final ActivityCompanion preferencesModule;
    public final EmptyState repositoryModule;
    public final EmptyState viewModelModule;
    public final App context;

    public final Provider<AppProvider> appProvider;
    public final Provider<TranslationSource> translationSource;
    public final Provider<PreferenceRepository> preferenceRepository;
    public final Provider<LocalizedContext> localizedContext;
    public final Provider<Abbreviation> defaultTranslation;
    public final Provider<AnalyticsLogger> analyticsLogger;
    public final Provider<ThemePreferences> themePreferences;
    /** The view models ViewModelFactoryImpl builds, by class; each area registers its own. */
    public final Map<Class<?>, Provider<? extends ViewModel>> viewModels = new HashMap<>();
    public final Provider<ViewModelFactoryImpl> viewModelFactory;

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
        this.appProvider = single(() -> new AppProvider(context));
        this.translationSource = single(() -> new ScriptureRepository(bibleFileResolver.get()));
        this.preferenceRepository = single(() -> new PreferenceRepository(context));
        this.localizedContext = single(() -> new LocalizedContext(context));
        this.defaultTranslation = () -> Abbreviation.DEFAULT;
        this.analyticsLogger = single(() -> new AnalyticsLogger(context));
        this.themePreferences = single(() -> new ThemePreferences(context));
        this.viewModelFactory = single(() -> new ViewModelFactoryImpl(viewModels));
        viewModels.put(BookmarkHost.class, () -> new BookmarkHost(context, bookmarkRepository.get(), batchSource.get()));
        viewModels.put(ScripturePickerViewModel.class, () -> new ScripturePickerViewModel(context, bibleFileResolver.get()));
        viewModels.put(AppViewModel.class, () -> new AppViewModel(context, noteDatabase.get()));
        viewModels.put(TranslationViewModel.class, () -> new TranslationViewModel(context, batchSource.get()));
    }

    public AppComponent createAppComponent() {
        return new AppComponent(this);
    }

    /**
     * A provider that builds its object on the first get() and keeps it.
     */
    public static <T> Provider<T> single(Provider<T> factory) {
        return new Provider<T>() {
            private T instance;

            @Override
            public synchronized T get() {
                if (instance == null) {
                    instance = factory.get();
                }
                return instance;
            }
        };
    }
}
