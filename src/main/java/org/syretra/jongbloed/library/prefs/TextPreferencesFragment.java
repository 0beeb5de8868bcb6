/*
 * Preference screen that inflates the preferenes_text XML and registers itself as change listener
 * on the screen's preferences. It reports each change through the injected tracker and never
 * vetoes one. Dependency injection runs in onAttach before the superclass call. The theme is
 * applied to the view once it has been created.
 */
package org.syretra.jongbloed.library.prefs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;

import unnamed.AnalyticsLogger;
import unnamed.DependencyInjector;
import unnamed.ViewUtils;

public final class TextPreferencesFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener {

    public AnalyticsLogger tracker;

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String s) {
        setPreferencesFromResource(org.syretra.app.teloz.R.xml.preferenes_text, s);
        final PreferenceGroup preferenceScreen = getPreferenceScreen();
        // The count is read once, before the loop. Only direct children of the screen are visited,
        // so preferences nested inside a group do not get the listener.
        for(int i = 0, j = preferenceScreen.getPreferenceCount(); i < j; i++) {
            Preference preference = preferenceScreen.getPreference(i);
            if (preference == null) {
                throw new IndexOutOfBoundsException("Index: " + i + ", Size: " + preferenceScreen.getPreferenceCount());
            }
            // Listen for changes of every preference on this screen
            preference.setOnPreferenceChangeListener(this);
        }
    }

    @Override
    public final void onAttach(Context context) {
        // Injection comes before super.onAttach, and so ahead of onCreatePreferences, which
        // registers the listener that uses tracker.
        DependencyInjector.inject(this);
        super.onAttach(context);
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object o) {
        // Always returns true. Every change is accepted and only logged, keyed by the preference's
        // key.
        tracker.logPreferenceChanged(preference.getKey());
        return true;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewUtils.applyTheme(view, requireActivity());
    }
}
