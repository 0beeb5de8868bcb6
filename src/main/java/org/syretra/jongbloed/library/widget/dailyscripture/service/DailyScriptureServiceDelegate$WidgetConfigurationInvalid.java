package org.syretra.jongbloed.library.widget.dailyscripture.service;

/**
 * Checked exception with a fixed message that does not name the failing setting.
 */
public final class DailyScriptureServiceDelegate$WidgetConfigurationInvalid extends Exception {

	public DailyScriptureServiceDelegate$WidgetConfigurationInvalid() {
		super("Widget configuration is invalid.");
	}
}
