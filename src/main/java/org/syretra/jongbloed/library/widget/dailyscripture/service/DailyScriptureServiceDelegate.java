/*
 * Holds the daily-scripture service's one checked exception, raised for an invalid widget
 * configuration; the holder itself cannot be instantiated.
 */
package org.syretra.jongbloed.library.widget.dailyscripture.service;

/**
 * The daily-scripture widget's service errors.
 */
public final class DailyScriptureServiceDelegate {

	private DailyScriptureServiceDelegate() {
	}

	public static final class WidgetConfigurationInvalid extends Exception {

		public WidgetConfigurationInvalid() {
			super("Widget configuration is invalid.");
		}
	}
}
