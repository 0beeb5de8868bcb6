/*
 * Finds preferences by key and attaches click or change listeners. Each lookup throws
 * IllegalStateException instead of returning null when the screen lacks the key.
 */
package unnamed

import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat

/**
 * The preference with this key; throws when the screen holds none.
 */
fun PreferenceFragmentCompat.requirePreference(key: String): Preference =
    findPreference(key) ?: throw IllegalStateException("Preference '$key' not found")

/**
 * Returns the preference, so the caller can keep configuring it.
 */
fun PreferenceFragmentCompat.findPreferenceWithClickListener(key: String, listener: Preference.OnPreferenceClickListener): Preference =
    requirePreference(key).apply { onPreferenceClickListener = listener }

fun PreferenceFragmentCompat.findPreferenceWithChangeListener(key: String, listener: Preference.OnPreferenceChangeListener): Preference =
    requirePreference(key).apply { onPreferenceChangeListener = listener }
