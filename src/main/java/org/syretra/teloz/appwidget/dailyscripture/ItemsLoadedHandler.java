/*
 * Applies a loaded translation list to ConfigurationDialog: it replaces the adapter's items and,
 * when no valid row is checked, checks the one whose abbreviation matches the widget's configured
 * translation, then hides the progress view. TranslationsFlowCollector calls it for each
 * DataEvent.
 */
package org.syretra.teloz.appwidget.dailyscripture;

import android.widget.AdapterView;

import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import unnamed.Abbreviation;
import unnamed.BibleTranslationMetadata;
import unnamed.DataEvent;
import unnamed.WidgetConfiguration;

public final class ItemsLoadedHandler extends Lambda<Object> implements Function1<Object, Object> {

        public final DailyScriptureWidgetConfigurationActivity.ConfigurationDialog dialog;

        public ItemsLoadedHandler(DailyScriptureWidgetConfigurationActivity.ConfigurationDialog dialog) {
            super(1);
            this.dialog = dialog;
        }

        @Override
        public final Object invoke(final Object value) {
            DataEvent event = (DataEvent) value;
            DailyScriptureWidgetConfigurationActivity.ConfigurationDialog dialog = this.dialog;
            List items = (List) event.data;
            dialog.adapter.items.clear();
            // Clearing and refilling the same list, then notifying, keeps the adapter already
            // attached to the ListView.
            dialog.adapter.items.addAll(items);
            dialog.adapter.notifyDataSetChanged();
            int pos = dialog.list.getCheckedItemPosition();
            // A kept selection past the new end, for example position 5 when only 3 items arrived,
            // counts as no selection.
            if(pos == AdapterView.INVALID_POSITION || pos >= dialog.adapter.getCount()) {

                WidgetConfiguration widgetConfiguration = dialog.getWidgetActivity().currentConfiguration;
                Abbreviation preferredTranslation = widgetConfiguration.translation;
                // No item is selected in the list, lets select the one from the configuration.
                int i = 0;
                int index = -1;
                for (Object item : dialog.adapter.items) {
                    // Items that are not BibleTranslationMetadata are skipped but still counted,
                    // so index stays aligned with list positions.
                    if (item instanceof BibleTranslationMetadata && Objects.equals(((BibleTranslationMetadata)item).abbreviation, preferredTranslation)) {
                        index = i;
                        break;
                    }
                    i++;
                }
                dialog.list.setItemChecked(index, true);
            }
            dialog.setProgressVisible(false);
            return Unit.INSTANCE;
        }
    }
