package unnamed;

import android.widget.CompoundButton;

import org.syretra.teloz.appwidget.dailyscripture.DailyScriptureWidgetConfigurationActivity;

/**
 * The widget configuration's dark theme switch: a change is kept in the configuration and the
 * activity is recreated in that theme.
 */
public final class ThemeSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final DailyScriptureWidgetConfigurationActivity.ConfigurationDialog dialog;

    public ThemeSwitchListener(DailyScriptureWidgetConfigurationActivity.ConfigurationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        DailyScriptureWidgetConfigurationActivity activity = dialog.getWidgetActivity();
        if (activity.currentConfiguration.darkTheme != isChecked) {
            activity.currentConfiguration.darkTheme = isChecked;
            activity.recreate();
        }
    }
}
