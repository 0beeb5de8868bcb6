/*
 * Switches ConfigurationDialog to its progress view, hiding the translation list;
 * TranslationsFlowCollector calls it for each LoadingEvent, the value passed in is ignored, and
 * Unit is returned to satisfy the function type.
 */
package org.syretra.teloz.appwidget.dailyscripture;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ShowProgressHandler extends Lambda<Object> implements Function1<Object, Object> {

        public final DailyScriptureWidgetConfigurationActivity.ConfigurationDialog dialog;

        public ShowProgressHandler(DailyScriptureWidgetConfigurationActivity.ConfigurationDialog dialog) {
            super(1);
            this.dialog = dialog;
        }

        @Override
        public final Object invoke(final Object value) {
            DailyScriptureWidgetConfigurationActivity.ConfigurationDialog dialog = this.dialog;
            dialog.setProgressVisible(true);
            return Unit.INSTANCE;
        }
        
    }
