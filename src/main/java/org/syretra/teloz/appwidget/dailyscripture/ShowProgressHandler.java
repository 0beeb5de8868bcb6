package org.syretra.teloz.appwidget.dailyscripture;

import unnamed.oh0;
import unnamed.BaseContinuation2;
import unnamed.x32;

/**
 * Shows the progress container and hides the list while translations load; ItemsLoadedHandler
 * reverses this.
 */
public final class ShowProgressHandler extends BaseContinuation2 implements oh0 {

        public final DailyScriptureWidgetConfigurationActivity.ConfigurationDialog dialog;

        public ShowProgressHandler(DailyScriptureWidgetConfigurationActivity.ConfigurationDialog dialog) {
            super(1);
            this.dialog = dialog;
        }

        @Override
        public final Object o(final Object value) {
            DailyScriptureWidgetConfigurationActivity.ConfigurationDialog dialog = this.dialog;
            dialog.setProgressVisible(true);
            return x32.a;
        }
        
    }
