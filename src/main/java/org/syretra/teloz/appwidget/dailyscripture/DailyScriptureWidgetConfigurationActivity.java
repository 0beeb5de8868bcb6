/*
 * Lets the user pick a translation and a light or dark theme for one home screen Daily Scripture
 * widget. onPreCreate loads the widget's stored configuration, or a default, into
 * currentConfiguration, which getThemeState then reads to theme the activity; onCreate shows
 * ConfigurationDialog, whose list is filled from the translation repository's imported-state flow.
 * Confirming writes the configuration back under the same per-widget key, asks the widget provider
 * to redraw that widget and returns RESULT_OK; cancelling finishes without setting a result. The
 * widget id and configuration survive recreation through the saved instance state.
 */
package org.syretra.teloz.appwidget.dailyscripture;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;

import java.util.Objects;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.FlowKt;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;
import org.syretra.app.teloz.R;
import org.syretra.library.usfm.parser.ParaTextParserBase;

import unnamed.Abbreviation;
import unnamed.BaseDialogFragment;
import unnamed.BibleTranslationMetadata;
import unnamed.DependencyInjector;
import unnamed.ItemComparator;
import unnamed.ThemeConfig;
import unnamed.ThemeResource;
import unnamed.ThemeSwitchListener;
import unnamed.ThemedActivity;
import unnamed.TranslationListAdapter2;
import unnamed.TranslationRepository;
import unnamed.WidgetConfiguration;

/**
 * Activity that is launched when the user adds a Daily Scripture widget to the homescreen.
 */
public final class DailyScriptureWidgetConfigurationActivity extends ThemedActivity {

    public WidgetConfiguration currentConfiguration;
    public int widgetId;

    @Override
    public final void onPreCreate(@Nullable Bundle savedInstanceState) {
        // Only a fresh start reads the intent and preferences; after recreation the saved bundle
        // is the source, so the in-memory configuration is kept rather than reloaded.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

            SharedPreferences configurations = getSharedPreferences("widget-configuration", MODE_PRIVATE);
            // Each widget has its own entry; for example, id 42 is stored as 'widget-42', holding
            // the translation name and darkTheme.
            String key = "widget-" + widgetId;
            String json = configurations.getString(key, null);
            final JSONObject configJson;
            try {
                // A stored string that is not valid JSON is rethrown, not replaced by the default.
                configJson = json == null ? null : new JSONObject(json);
            } catch (JSONException e) {
                throw sneakyThrow(e);
            }
            WidgetConfiguration configuration = null;
            if (configJson != null) {
                try {
                    configuration = new WidgetConfiguration(
                            Abbreviation.fromName(configJson.getString("translation")),
                            configJson.getBoolean("darkTheme")
                    );
                } catch (Exception e) {
                    // An unreadable stored configuration falls back to the default configuration.
                    if (!(e instanceof JSONException) && !(e instanceof ParaTextParserBase.ParaTextException)) {
                        throw sneakyThrow(e);
                    }
                }
            }

            if(configuration == null) {
                // Dark theme by default when the app's theme is dark.
                configuration = new WidgetConfiguration(Abbreviation.DEFAULT, super.isDarkTheme());
            }

            currentConfiguration = configuration;
        } else {
            widgetId = savedInstanceState.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
            Parcelable parcelable = savedInstanceState.getParcelable("currentConfiguration");
            // Throws if the bundle lacks the configuration, which onSaveInstanceState writes under
            // the same key.
            Objects.requireNonNull(parcelable);
            currentConfiguration = (WidgetConfiguration) parcelable;
        }
    }

    @Override
    public final ThemeResource getThemeState() {
        // getThemeState dereferences currentConfiguration, so it depends on onPreCreate having run
        // first; the same style id is passed for both resource arguments.
        int theme = currentConfiguration.darkTheme ? R.style.AppTheme_Dark : R.style.AppTheme;
        return new ThemeConfig(currentConfiguration.darkTheme ? "dark" : "light", theme, theme);
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launch without a valid widget id has nothing to configure, so it closes before the
        // dialog appears.
        if(widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }

        // After recreation the fragment manager restores the existing dialog, so a new one is only
        // added on first creation.
        if(savedInstanceState == null) {
            new ConfigurationDialog().show(getSupportFragmentManager(), "configuration-dialog");
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("currentConfiguration", currentConfiguration);
        outState.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
    }

    public final boolean isDialogActivity() {
        return true;
    }

    /**
     * Rethrows the given throwable unchanged, also when it is a checked exception.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The type parameter is inferred as an unchecked type at each call, so checked exceptions
        // pass without a throws clause; the RuntimeException return type only lets callers write
        // throw sneakyThrow(e) so that the compiler treats the branch as ending.
        throw (T) throwable;
    }

    /**
     * Non-cancelable dialog holding the theme switch and the single-choice translation list; both
     * buttons route to onClick, and it reads and writes the host activity's currentConfiguration.
     */
    public static final class ConfigurationDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener, DialogInterface.OnClickListener {

        public final TranslationListAdapter2 adapter = new TranslationListAdapter2(new ItemComparator());

        public CompoundButton themeSwitch;
        public ListView list;

        public View progressContainer;


        @Inject
        public TranslationRepository translationRepository;

        @NotNull
        public final DailyScriptureWidgetConfigurationActivity getWidgetActivity() {
            return (DailyScriptureWidgetConfigurationActivity) requireActivity();
        }

        @Override
        public final void onAttach(@NotNull Context context) {
            // Injection runs before super.onAttach so that translationRepository is present when
            // onCreateDialog uses it.
            DependencyInjector.inject(this);
            super.onAttach(context);
        }

        @NotNull
        @Override
        public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            // Back presses and outside touches cannot dismiss it, leaving only the two buttons to
            // end the activity.
            setCancelable(false);
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());

            builder.setTitle(R.string.widget_configuration_title);
            builder.setPositiveButton(R.string.dialog_confirm, this);
            builder.setNegativeButton(R.string.dialog_cancel, this);

            // Inflated with no parent because the AlertDialog supplies the container when setView
            // is called.
            View infoView = LayoutInflater.from(builder.getContext()).inflate(R.layout.dialog_widget_configuration, null, false);

            progressContainer = infoView.findViewById(R.id.progress);
            themeSwitch = infoView.findViewById(R.id.dark_theme_switch);
            themeSwitch.setOnCheckedChangeListener(new ThemeSwitchListener(this));

            list = infoView.findViewById(R.id.list);
            // Single choice makes getCheckedItemPosition return the one selected translation that
            // onClick saves.
            list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            list.setAdapter(adapter);
            list.setOnItemClickListener(this);

            WidgetConfiguration currentWidgetConfig = getWidgetActivity().currentConfiguration;
            themeSwitch.setChecked(currentWidgetConfig.darkTheme);

            translationRepository.refreshAll();
            TranslationsFlowCollector collector = new TranslationsFlowCollector(this);
            // Collection runs in the fragment's lifecycle scope and stops when that scope is
            // cancelled; distinctUntilChanged skips an emission equal to the previous one, so the
            // list is not rebuilt for repeated states.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (scope, continuation) -> FlowKt.distinctUntilChanged(translationRepository.importedState).collect((value, emitted) -> {
                        collector.invoke(value);
                        return Unit.INSTANCE;
                    }, continuation));
            builder.setView(infoView);
            return builder.create();
        }

        public final void setProgressVisible(boolean isVisible) {
            // Progress and list are shown alternately, never both.
            progressContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            list.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        }

        @Override
        public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Clicking a row marks it as the checked item, replacing any earlier choice under
            // single choice mode.
            list.setItemChecked(position, true);
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_NEGATIVE:
                    // Finishing without setResult leaves the default RESULT_CANCELED for the
                    // widget host.
                    getWidgetActivity().finish();
                    break;
                case DialogInterface.BUTTON_POSITIVE:
                    WidgetConfiguration currentWidgetConfig = getWidgetActivity().currentConfiguration;
                    BibleTranslationMetadata translation = (BibleTranslationMetadata) adapter.getItem(list.getCheckedItemPosition());
                    // This mutates the activity's configuration object, which configuration below
                    // reads again, so the saved JSON includes the new translation.
                    currentWidgetConfig.translation = translation.abbreviation;

                    DailyScriptureWidgetConfigurationActivity activity = getWidgetActivity();
                    int appWidgetId = activity.widgetId;

                    SharedPreferences configurations = activity.getSharedPreferences("widget-configuration", MODE_PRIVATE);

                    WidgetConfiguration configuration = activity.currentConfiguration;

                    JSONObject configJson = new JSONObject();

                    try {
                        configJson.put("translation", configuration.translation.name);
                        configJson.put("darkTheme", configuration.darkTheme);
                    } catch (JSONException e) {
                        throw sneakyThrow(e);
                    }

                    // apply writes in the background, but the in-memory preferences see the new
                    // value at once, before the update broadcast below.
                    configurations.edit().putString("widget-" + appWidgetId, configJson.toString())
                            .apply();

                    // The broadcast targets only DailyScriptureAppWidgetProvider and carries only
                    // this widget id, so other widget ids are not included.
                    Intent update = new Intent(activity, DailyScriptureAppWidgetProvider.class);
                    update.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                    update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {appWidgetId});
                    activity.sendBroadcast(update);

                    Intent result = new Intent();
                    // The widget host expects RESULT_OK with the configured id before it keeps the
                    // widget.
                    result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, activity.widgetId);
                    activity.setResult(Activity.RESULT_OK, result);
                    activity.finish();
                    break;
            }
        }

        public static final int DEFAULT_CODE = 0;
    }
}
