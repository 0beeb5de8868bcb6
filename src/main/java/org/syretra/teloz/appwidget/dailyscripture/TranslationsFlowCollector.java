/*
 * Receives each distinct value from the translation repository's imported-state flow and
 * dispatches it by event type: a DataEvent goes to ItemsLoadedHandler to fill the list, and a
 * LoadingEvent goes to ShowProgressHandler to show progress.
 */
package org.syretra.teloz.appwidget.dailyscripture;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import unnamed.DataEvent;
import unnamed.Event;
import unnamed.LoadingEvent;

public final class TranslationsFlowCollector extends Lambda<Object> implements Function1<Object, Object> {

        public final DailyScriptureWidgetConfigurationActivity.ConfigurationDialog dialog;

        public TranslationsFlowCollector(DailyScriptureWidgetConfigurationActivity.ConfigurationDialog dialog) {
            super(1);
            this.dialog = dialog;
        }

        @Override
        public final Object invoke(final Object value) {
            Event collector2 = (Event) value;
            DailyScriptureWidgetConfigurationActivity.ConfigurationDialog dialog = this.dialog;
            ItemsLoadedHandler function1 = new ItemsLoadedHandler(dialog);
            ShowProgressHandler action = new ShowProgressHandler(dialog);

            // Any other Event subtype falls through both checks and leaves the dialog unchanged; a
            // non-Event value fails the cast above.
            if (collector2 instanceof DataEvent) {
                function1.invoke(collector2);
            } else if (collector2 instanceof LoadingEvent) {
                action.invoke(collector2);
            }
            return Unit.INSTANCE;
        }
    }
