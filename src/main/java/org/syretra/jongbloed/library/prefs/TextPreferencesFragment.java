package org.syretra.jongbloed.library.prefs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import unnamed.AnalyticsLogger;
import unnamed.ViewUtils;
import unnamed.ib1;
import unnamed.p60;
import unnamed.xb1;

public final class TextPreferencesFragment extends xb1 implements ib1 {

    public AnalyticsLogger tracker;

    @Override
    public final void I0(String s) {
        J0(org.syretra.app.teloz.R.xml.preferenes_text, s);
        final PreferenceGroup preferenceScreen = s0.g;
        // The count is read once. Only direct children of the screen get the listener; preferences
        // inside sub-groups are not reached.
        for(int i = 0, j = preferenceScreen.K(); i < j; i++) {
            Preference preference = preferenceScreen.J(i);
            if (preference == null) {
                // A null child inside the counted range is reported as an index error rather than
                // skipped.
                throw new IndexOutOfBoundsException("Index: " + i + ", Size: " + preferenceScreen.K());
            }
            // Listen for changes of every preference on this screen
            preference.x = this;
        }
    }

    @Override
    public final void W(Context context) {
        p60.K(this);
        super.W(context);
    }

    @Override
    public final boolean a(Preference preference, Object o) {
        // Always returns true. Every change is accepted and only logged, keyed by the preference's
        // E field.
        tracker.logPreferenceChanged(preference.E);
        return true;
    }

    @Override
    public final void o0(View view, Bundle savedInstanceState) {
        super.o0(view, savedInstanceState);
        ViewUtils.setUpView(this);
    }
}
