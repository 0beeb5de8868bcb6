/*
 * Application entry point that applies the user's preferred language to every context it gets,
 * builds the dependency graph and app component in onCreate, then marks the shared GlobalState
 * initialized and runs startup work. getComponent hands out the component built in onCreate, so it
 * returns null if asked earlier. The memory cache is cleared under its own lock whenever the
 * system reports low memory or a moderate or stronger trim level.
 */
package org.syretra.teloz;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.Log;

import java.util.HashMap;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.syretra.app.teloz.R;

import unnamed.ActivityCompanion;
import unnamed.AppComponent;
import unnamed.AppGraph;
import unnamed.AppProvider;
import unnamed.ComponentBase;
import unnamed.ComponentProvider;
import unnamed.CrashlyticsSettingsHelper;
import unnamed.EmptyState;
import unnamed.GlobalState;
import unnamed.Injectable;
import unnamed.LocaleUtils;
import unnamed.MemoryCache;
import unnamed.PreferencesName;
import unnamed.Startup;
import unnamed.StartupTasks;

public class App extends Application implements ComponentProvider, Injectable {

    public final MemoryCache memoryCache = new MemoryCache();

    public AppGraph appGraph;
    public AppComponent appComponent;

    @Override
    public final void onConfigurationChanged(@NotNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the stored language, because a system configuration change can bring back the
        // device locale.
        final String language = getPreferredLanguage(this);
        LocaleUtils.setLocale(this, language);
        newConfig.locale.getLanguage();
    }



    @Override
    public final void onCreate() {
        super.onCreate();

        new CrashlyticsSettingsHelper(null).application = this;

        appGraph = new AppGraph(
                new ActivityCompanion(),
                new ActivityCompanion(),
                new ActivityCompanion(),
                new EmptyState(),
                new ActivityCompanion(),
                new EmptyState(),
                new EmptyState(),
                this
        );

        this.appComponent = appGraph.createAppComponent();

        final AppProvider appProvider = (AppProvider) appGraph.appProvider.get();

        Log.w("BuildConfig", "Debug: false");

        Log.w("BuildConfig", "FireBase dryRun: " + getResources().getBoolean(R.bool.analytics_dry_run));

        // Startup.start runs before GlobalState is initialized, and StartupTasks.run only after
        // it.
        Startup.start(this);

        if (GlobalState.instance == null) {
            GlobalState.instance = new GlobalState();
        }
        final GlobalState globalState = GlobalState.instance;
        // The lock keeps the initialized check and the set together; a second onCreate against the
        // same GlobalState throws instead of overwriting the context.
        synchronized (globalState) {
            if (globalState.initialized) {
                throw new IllegalStateException("Already initialized!");
            }
            globalState.context = getApplicationContext();
            globalState.initialized = true;
            // A start that was requested before initialization is run now.
            if (globalState.pending) {
                globalState.start();
            }
        }

        StartupTasks.run(this);
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        // Holds the cache's monitor while clearing, the same lock that onTrimMemory takes.
        synchronized (memoryCache) {
            memoryCache.entries.clear();
        }
    }

    @Override
    public final void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // TRIM_MEMORY_MODERATE is 60, so this clears on MODERATE and COMPLETE but not on the
        // running levels or on UI_HIDDEN and BACKGROUND.
        if(level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            synchronized (memoryCache) {
                memoryCache.entries.clear();
            }
        }
    }

    @Override
    public final void attachBaseContext(@NotNull Context base) {
        // Uses base rather than this because the application has no base context until
        // super.attachBaseContext returns, so its own preference lookup would fail.
        final Context newContext = LocaleUtils.setLocale(base, getPreferredLanguage(base));
        super.attachBaseContext(newContext);
    }

    @Override
    public final ComponentBase getComponent() {
        return appComponent;
    }

    public static final int DEFAULT_FLAG = 0;

    private final HashMap<Object, Object> lollipopSharedElementTransitionReflection = new HashMap<>();

    /**
     * Returns the current preferred language selected by the user or the current device language
     * if the user hasn't chosen one yet.
     *
     * @param context The Context.
     *
     * @return ISO639-1 language code.
     */
    public static String getPreferredLanguage(@NotNull Context context) {
        final SharedPreferences preferences = context.getSharedPreferences(PreferencesName.get(context), Context.MODE_PRIVATE);
        final Locale defaultLocale = LocaleUtils.getCurrentLocale(context);
        final String preferredLanguage = preferences.getString("pref_lang", null);

        // Example: device 'en' with pref 'de' gives 'de'; pref null, 'default' or 'en' gives the
        // device's 'en'. A stored 'DE' comes back lowercased as 'de' through new Locale.
        if(preferredLanguage != null && !"default".equals(preferredLanguage) && !defaultLocale.getLanguage().equals(preferredLanguage)) {
            // A preference is set and user has chosen a language that is not set as the default language, allow the user to overwrite.
            return new Locale(preferredLanguage).getLanguage();
        }

        return defaultLocale.getLanguage();
    }
}
