package org.syretra.jongbloed.library.utilities.androidx.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.AbsSavedState;

import androidx.preference.DialogPreference;

import java.util.Calendar;

import unnamed.TimeSavedState;

public class TimePreference extends DialogPreference {

    public final Calendar calendar = Calendar.getInstance();

    public TimePreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPreference();
    }

    public final void initPreference() {
        l0 = org.syretra.app.teloz.R.layout.preference_timepicker;
        g0 = null;
        j0 = t.getString(android.R.string.ok);
    }

    public final void setTime(long time) {
        // o(...) is called only when F() gives a different result after the write than before it.
        final boolean wasPersistent = F();
        calendar.setTimeInMillis(time);
        // ~time never equals time, so this only matches an actually stored value
        if (G() && time != h(~time)) {
            final SharedPreferences.Editor editor = u.c();
            editor.putLong(E, time);
            H(editor);
        }
        final boolean isPersistent = F();
        if (isPersistent != wasPersistent) {
            o(isPersistent);
        }
    }

    @Override
    public final void w(Parcelable state) {
        // Exact class match: a subclass of TimeSavedState is handed to super unchanged.
        if (!state.getClass().equals(TimeSavedState.class)) {
            super.w(state);
            return;
        }

        TimeSavedState myState = (TimeSavedState) state;
        super.w(myState.getSuperState());
        setTime(myState.time);
    }

    @Override
    public final Parcelable x() {
        c0 = true;
        final AbsSavedState superState = AbsSavedState.EMPTY_STATE;
        if (K) {
            return superState;
        }

        final TimeSavedState myState = new TimeSavedState(superState);
        myState.time = getTime();
        return myState;
    }

    @Override
    public final void y(Object defaultValue) {
        if (defaultValue != null) {
            // A non-numeric default string throws NumberFormatException. The stored value, if any,
            // wins over the default.
            long time = Long.parseLong((String) defaultValue);
            time = h(time);
            setTime(time);
        } else {
            // Without a default the calendar's own time is used, which is its creation time unless
            // setTime already ran.
            setTime(h(calendar.getTimeInMillis()));
        }
    }

    public TimePreference(Context context) {
        // Passes null attributes, so only the values set in initPreference apply.
        super(context, null);
        initPreference();
    }

    public TimePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPreference();
    }

    public TimePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        initPreference();
    }

    @Override
    public final Object u(TypedArray a, int index) {
        return a.getString(index);
    }

    public final long getTime() {
        return calendar.getTimeInMillis();
    }
}
