/*
 * Sets the dependency fields of activities, fragments, dialogs, a view, a worker and a widget
 * provider from the providers of an AppGraph. inject tests the target's runtime type against a
 * fixed chain of instanceof checks: the ThemedActivity step runs first and does not return, and
 * every later step returns right after its work, so a target gets the ThemedActivity fields plus
 * at most one class-specific branch. Most values come from the graph's providers; a
 * PreferenceHelper and a DailyTextWidgetUpdater are built anew on each call. A target of none of
 * these types is left untouched.
 */
package unnamed;

import org.syretra.teloz.MainActivity;
import org.syretra.teloz.note.NoteActivity;

/**
 * The app's injector: sets the dependencies of each injected class from the graph's providers.
 */
public final class AppComponent implements ComponentBase {

    /**
     * The only source of injected values; inject reads its providers and its context and never
     * assigns to the graph.
     */
    public final AppGraph graph;

    /**
     * AppGraph.createAppComponent passes itself here, so a component and its graph are paired one
     * to one.
     */
    public AppComponent(AppGraph graph) {
        this.graph = graph;
    }

    @Override
    public void inject(Object target) {
        // Each injected class gets its own branch, setting its fields from the graph's providers.
        // Every activity on ThemedActivity gets its fields first, then those of its own class.
        if (target instanceof ThemedActivity) {
            ThemedActivity activity = (ThemedActivity) target;
            // The activity is handed this component itself as its injector, not a new one.
            activity.androidInjector = this;
            activity.themePreferences = graph.themePreferences.get();
        }
        // From here on each branch returns, so the order of checks decides the branch for a type
        // that passes two of them; a subclass's check must come before its superclass's check or
        // it is never reached.
        if (target instanceof MainActivity) {
            ((MainActivity) target).tracker = graph.analyticsLogger.get();
            return;
        }
        if (target instanceof NoteActivity) {
            NoteActivity activity = (NoteActivity) target;
            activity.tracker = graph.analyticsLogger.get();
            // viewModelFactory is wrapped in AppGraph.single, so every target that receives it
            // shares one ViewModelFactoryImpl.
            activity.viewModelFactory = graph.viewModelFactory.get();
            return;
        }
        if (target instanceof BookmarkFragment) {
            BookmarkFragment fragment = (BookmarkFragment) target;
            fragment.tracker = graph.analyticsLogger.get();
            fragment.viewModelFactory = graph.viewModelFactory.get();
            return;
        }
        if (target instanceof NoteListFragment) {
            NoteListFragment fragment = (NoteListFragment) target;
            fragment.tracker = graph.analyticsLogger.get();
            // listStateHolder, like navigation, referenceFormat and viewModelHolder further down,
            // is filled from the same view-model factory provider as the viewModelFactory fields.
            fragment.listStateHolder = graph.viewModelFactory.get();
            return;
        }
        if (target instanceof NoteEditFragment) {
            ((NoteEditFragment) target).navigation = graph.viewModelFactory.get();
            return;
        }
        if (target instanceof ReferenceListFragment) {
            ReferenceListFragment fragment = (ReferenceListFragment) target;
            fragment.referenceFormat = graph.viewModelFactory.get();
            fragment.appTracker = graph.analyticsLogger.get();
            return;
        }
        if (target instanceof BibleReadFragment) {
            BibleReadFragment fragment = (BibleReadFragment) target;
            fragment.bibleFileResolver = graph.bibleFileResolver.get();
            fragment.tracker = graph.analyticsLogger.get();
            fragment.viewModelFactory = graph.viewModelFactory.get();
            return;
        }
        if (target instanceof org.syretra.jongbloed.library.view.BibleTextView) {
            ((org.syretra.jongbloed.library.view.BibleTextView) target).noteDatabase = graph.noteDatabase.get();
            return;
        }
        if (target instanceof ScripturePickerDialog) {
            ScripturePickerDialog dialog = (ScripturePickerDialog) target;
            dialog.viewModelFactory = graph.viewModelFactory.get();
            dialog.localizedContext = graph.localizedContext.get();
            dialog.tracker = graph.analyticsLogger.get();
            return;
        }
        if (target instanceof VerseDetailsDialogFragment) {
            VerseDetailsDialogFragment dialog = (VerseDetailsDialogFragment) target;
            dialog.viewModelFactory = graph.viewModelFactory.get();
            dialog.analytics = graph.analyticsLogger.get();
            return;
        }
        if (target instanceof ReadDialogFragment) {
            ReadDialogFragment dialog = (ReadDialogFragment) target;
            dialog.tracker = graph.analyticsLogger.get();
            dialog.viewModelFactory = graph.viewModelFactory.get();
            dialog.bibleFileResolver = graph.bibleFileResolver.get();
            return;
        }
        if (target instanceof MigrateDialogFragment) {
            ((MigrateDialogFragment) target).viewModelFactory = graph.viewModelFactory.get();
            return;
        }
        if (target instanceof SearchFragment) {
            ((SearchFragment) target).tracker = graph.analyticsLogger.get();
            ((SearchFragment) target).viewModelFactory = graph.viewModelFactory.get();
            return;
        }
        if (target instanceof ChapterPickerFragment) {
            ((ChapterPickerFragment) target).translationRepository = graph.translationRepository.get();
            return;
        }
        if (target instanceof ParallelReadingFragment) {
            ((ParallelReadingFragment) target).viewModelFactory = graph.viewModelFactory.get();
            ((ParallelReadingFragment) target).translationRepository = graph.translationRepository.get();
            return;
        }
        if (target instanceof org.syretra.teloz.translations.ui.BibleTranslationManagerActivity) {
            ((org.syretra.teloz.translations.ui.BibleTranslationManagerActivity) target).networkRepository = graph.networkRepository.get();
            return;
        }
        if (target instanceof LocationListDialog) {
            ((LocationListDialog) target).viewModelFactory = graph.viewModelFactory.get();
            return;
        }
        if (target instanceof org.syretra.jongbloed.library.prefs.MainPreferencesFragment) {
            org.syretra.jongbloed.library.prefs.MainPreferencesFragment fragment = (org.syretra.jongbloed.library.prefs.MainPreferencesFragment) target;
            fragment.tracker = graph.analyticsLogger.get();
            fragment.viewModelFactory = graph.viewModelFactory.get();
            // sqlHelperApp also gets the shared NoteDatabase.
            fragment.sqlHelperApp = graph.noteDatabase.get();
            return;
        }
        if (target instanceof org.syretra.jongbloed.library.prefs.ReminderPreferencesFragment) {
            ((org.syretra.jongbloed.library.prefs.ReminderPreferencesFragment) target).tracker = graph.analyticsLogger.get();
            return;
        }
        if (target instanceof org.syretra.jongbloed.library.prefs.TextPreferencesFragment) {
            ((org.syretra.jongbloed.library.prefs.TextPreferencesFragment) target).tracker = graph.analyticsLogger.get();
            return;
        }
        if (target instanceof ImportExportDialogFragment) {
            ((ImportExportDialogFragment) target).viewModelHolder = graph.viewModelFactory.get();
            return;
        }
        if (target instanceof ReminderSuggestionsDialog) {
            ReminderSuggestionsDialog dialog = (ReminderSuggestionsDialog) target;
            dialog.viewModelFactory = graph.viewModelFactory.get();
            // binder is filled with the analytics logger.
            dialog.binder = graph.analyticsLogger.get();
            // Not taken from a provider: each injection of this dialog builds its own
            // PreferenceHelper over the App context.
            dialog.adapterHolder = new PreferenceHelper(graph.context);
            return;
        }
        if (target instanceof org.syretra.teloz.reminder.ReminderNotificationWorker) {
            org.syretra.teloz.reminder.ReminderNotificationWorker worker = (org.syretra.teloz.reminder.ReminderNotificationWorker) target;
            worker.scriptureRepository = graph.translationSource.get();
            worker.dagelijksWoordRepository = graph.dailyVerseRepository.get();
            worker.preferenceRepository = graph.preferenceRepository.get();
            // defaultTranslation is the one provider here not wrapped in single; it returns
            // Abbreviation.DEFAULT on every get().
            worker.defaultTranslation = graph.defaultTranslation.get();
            worker.activityNavigationProvider = graph.appProvider.get();
            return;
        }
        if (target instanceof org.syretra.teloz.appwidget.dailyscripture.DailyScriptureAppWidgetProvider) {
            ((org.syretra.teloz.appwidget.dailyscripture.DailyScriptureAppWidgetProvider) target).updater = new DailyTextWidgetUpdater(
                    graph.context, graph.translationRepository.get(), graph.bibleFileResolver.get(), graph.dailyVerseRepository.get());
            return;
        }
        // The target here is the dialog class nested inside the configuration activity, not the
        // activity itself.
        if (target instanceof org.syretra.teloz.appwidget.dailyscripture.DailyScriptureWidgetConfigurationActivity.ConfigurationDialog) {
            ((org.syretra.teloz.appwidget.dailyscripture.DailyScriptureWidgetConfigurationActivity.ConfigurationDialog) target).translationRepository = graph.translationRepository.get();
            return;
        }
    }
}
