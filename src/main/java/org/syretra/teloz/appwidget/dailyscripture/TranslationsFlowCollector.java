package org.syretra.teloz.appwidget.dailyscripture;

import unnamed.oh0;
import unnamed.BaseContinuation2;
import unnamed.FlowCollector2;
import unnamed.x32;

/**
 * Wires the dialog's loading and loaded handlers to the collected translation flow.
 */
public final class TranslationsFlowCollector extends BaseContinuation2 implements oh0 {

        public final DailyScriptureWidgetConfigurationActivity.ConfigurationDialog dialog;

        public TranslationsFlowCollector(DailyScriptureWidgetConfigurationActivity.ConfigurationDialog dialog) {
            super(1);
            this.dialog = dialog;
        }

        @Override
        public final Object o(final Object value) {
            FlowCollector2 collector2 = (FlowCollector2) value;
            DailyScriptureWidgetConfigurationActivity.ConfigurationDialog dialog = this.dialog;
            ItemsLoadedHandler function1 = new ItemsLoadedHandler(dialog);
            ShowProgressHandler action = new ShowProgressHandler(dialog);

            // Both handlers share the same dialog. ItemsLoadedHandler ends the progress state that
            // ShowProgressHandler turns on.
            collector2.collect(function1, action);
            return x32.a;
        }
    }
