/*
 * Dialog preference that keeps a time as a millisecond long in a Calendar. setTime is the single
 * write path: it updates the calendar, persists the value and notifies dependents when
 * shouldDisableDependents flips. The initial value is read from storage, with the XML default
 * string as fallback. Instance state carries the time only when the preference does not persist.
 */
package org.syretra.jongbloed.library.utilities.androidx.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

import java.util.Calendar;

import unnamed.TimeSavedState;

public class TimePreference extends DialogPreference {

    public final Calendar calendar = Calendar.getInstance();

    public TimePreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPreference();
    }

    /**
     * Every constructor calls this. It sets the time-picker dialog layout, clears the dialog title
     * and labels the positive button with the platform OK string.
     */
    public final void initPreference() {
        setDialogLayoutResource(org.syretra.app.teloz.R.layout.preference_timepicker);
        setDialogTitle((CharSequence) null);
        setPositiveButtonText(getContext().getString(android.R.string.ok));
    }

    public final void setTime(long time) {
        // notifyDependencyChange is called only when shouldDisableDependents gives a different
        // result after the write than before it.
        final boolean wasPersistent = shouldDisableDependents();
        calendar.setTimeInMillis(time);
        persistLong(time);
        final boolean isPersistent = shouldDisableDependents();
        if (isPersistent != wasPersistent) {
            notifyDependencyChange(isPersistent);
        }
    }

    @Override
    protected final void onRestoreInstanceState(Parcelable state) {
        // The class must match exactly, so a subclass of TimeSavedState, like any other state,
        // goes to super unchanged.
        if (!state.getClass().equals(TimeSavedState.class)) {
            super.onRestoreInstanceState(state);
            return;
        }

        TimeSavedState myState = (TimeSavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        setTime(myState.time);
    }

    @Override
    protected final Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        // A persistent value is already in storage and is read back through getPersistedLong in
        // onSetInitialValue.
        if (isPersistent()) {
            return superState;
        }

        final TimeSavedState myState = new TimeSavedState(superState);
        myState.time = getTime();
        return myState;
    }

    @Override
    protected final void onSetInitialValue(Object defaultValue) {
        if (defaultValue != null) {
            // The default is the String returned by onGetDefaultValue and must parse as a long, or
            // parseLong throws NumberFormatException. A stored value wins over it.
            long time = Long.parseLong((String) defaultValue);
            time = getPersistedLong(time);
            setTime(time);
        } else {
            // With no default, the fallback is the calendar's own time, which is the construction
            // time unless setTime has already run.
            setTime(getPersistedLong(calendar.getTimeInMillis()));
        }
    }

    public TimePreference(Context context) {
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
    protected final Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    public final long getTime() {
        return calendar.getTimeInMillis();
    }
}
