/*
 * Base activity that applies the preferred language and the stored theme before the view is
 * created. onCreate injects dependencies, lets the subclass run onPreCreate, and sets the light or
 * dark theme resource when the stored theme key differs from the current theme's key. onStart
 * repeats the key check and recreates the activity on a mismatch. A lazily created ThemePresenter
 * also wraps action modes and tints the options menu from the action bar.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

import org.syretra.app.teloz.R;
import org.syretra.teloz.App;

public abstract class ThemedActivity extends AppCompatActivity implements ComponentProvider, ThemeProviderInterface {

    /**
     * Both fields are late-initialised; their getters throw an uninitialized-property exception if
     * read before being set.
     */
    public AppComponent androidInjector;
    public ThemePreferences themePreferences;

    @Override
    public final void attachBaseContext(Context newBase) {
        Intrinsics.checkNotNullParameter(newBase, "context");
        // Wrapping happens before super so the base context already carries the preferred locale;
        // the application context is cast to App.
        super.attachBaseContext(LocaleUtils.setLocale(newBase, App.getPreferredLanguage((App) newBase.getApplicationContext())));
    }

    public final ThemePresenter getPresenter() {
        return (ThemePresenter) presenterLazy.getValue();
    }

    public final ThemePreferences getThemePreferences() {
        ThemePreferences preferences = themePreferences;
        if (preferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("themePreferences");
            throw null;
        }
        return preferences;
    }

    /**
     * Created on the first getPresenter call, with this activity as both arguments.
     */
    public final Lazy<ThemePresenter> presenterLazy = LazyKt.lazy(() -> new ThemePresenter(this, this));


    public ThemedActivity(int layoutResId) {
        super(layoutResId);
    }

    public final void recreateIfThemeChanged() {
        ThemePresenter themePresenter = getPresenter();
        String currentKey = themePresenter.currentThemeKey();
        AppCompatActivity activity = themePresenter.activity;
        ThemeResource themeState = activity instanceof ThemeProviderInterface
                ? ((ThemeProviderInterface) activity).getThemeState()
                : themePresenter.themeProvider.getThemeState();
        // A mismatch between the presenter's current key and the key derived from the theme name
        // means the theme changed, and the activity is recreated.
        if (!Intrinsics.areEqual(currentKey, StringHelpers.themeKey(((ThemeConfig) themeState).name))) {
            themePresenter.activity.recreate();
        }
    }

    @Override
    public void onCreate(Bundle state) {
        // Injection comes first because the theme lookup below reads themePreferences through
        // getThemeState.
        DependencyInjector.inject(this);
        ThemePresenter themePresenter = this.getPresenter();
        AppCompatActivity activity = themePresenter.activity;
        if (activity instanceof ThemeProviderInterface) {
            ((ThemeProviderInterface) activity).onPreCreate(state);
        }
        AppCompatActivity host = themePresenter.activity;
        ThemeResource themeState = host instanceof ThemeProviderInterface
                ? ((ThemeProviderInterface) host).getThemeState()
                : themePresenter.themeProvider.getThemeState();
        String currentKey = themePresenter.currentThemeKey();
        ThemeConfig config = (ThemeConfig) themeState;
        // setTheme must run before super.onCreate so that the theme applies to the views created
        // from then on.
        if (!Intrinsics.areEqual(currentKey, StringHelpers.themeKey(config.name))) {
            AppCompatActivity target = themePresenter.activity;
            boolean dark = target instanceof ThemeProviderInterface
                    ? ((ThemeProviderInterface) target).isDarkTheme()
                    : themePresenter.themeProvider.isDarkTheme();
            // The dark flag selects darkThemeRes; otherwise lightThemeRes is used.
            target.setTheme(dark ? config.darkThemeRes : config.lightThemeRes);
        }

        super.onCreate(state);
    }

    @Override
    public void onPreCreate(Bundle state) {
    }

    @Override
    public ActionMode startSupportActionMode(ActionMode.Callback callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        ThemePresenter themePresenter = this.getPresenter();
        Objects.requireNonNull(themePresenter);
        // The caller's callback is wrapped together with the presenter, and the delegate starts
        // the action mode.
        ThemedActionModeCallback wrapped = new ThemedActionModeCallback(themePresenter, callback);
        return getDelegate().startSupportActionMode(wrapped);
    }

    public ThemedActivity(int layoutResId, int defaultsMask, DefaultConstructorMarker marker) {
        // layoutResId is ignored and 0 is passed, so the superclass sets no content layout.
        super(0);
    }

    public ThemedActivity() {
        this(0, 1, null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-checks the theme each time the activity becomes visible, so a change made while it
        // was stopped leads to recreation.
        this.recreateIfThemeChanged();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        ThemePresenter themePresenter = this.getPresenter();
        Objects.requireNonNull(themePresenter);
        ActionBar bar = themePresenter.activity.getSupportActionBar();
        // Requires a support action bar; checkNotNull throws if there is none.
        Intrinsics.checkNotNull(bar);
        ViewUtils.tintMenu(menu, ViewUtils.getMenuTint(bar));
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean isDarkTheme() {
        return getThemePreferences().isDarkTheme();
    }

    @Override
    public ThemeResource getThemeState() {
        return getThemePreferences().getThemeState();
    }
    
    @Override
    public final ComponentBase getComponent() {
        // Throws until androidInjector has been set.
        AppComponent injector = this.androidInjector;
        if (injector == null) {
            Intrinsics.throwUninitializedPropertyAccessException("androidInjector");
            throw null;
        }

        return injector;
    }
}
