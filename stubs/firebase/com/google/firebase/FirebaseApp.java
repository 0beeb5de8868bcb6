/*
 * Stand-in for Firebase's FirebaseApp (Firebase is a hosted analytics and crash-report service that
 * is not served here): holds the one app and its Crashlytics component, so the app's analytics code
 * runs. Nothing is sent anywhere.
 */
package com.google.firebase;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class FirebaseApp {

    private static FirebaseApp instance;

    private final Context context;
    private final FirebaseCrashlytics crashlytics = new FirebaseCrashlytics();

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp(context.getApplicationContext());
        }
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }

    /** The app's components; Crashlytics is the only one. */
    public <T> T get(Class<T> type) {
        return type == FirebaseCrashlytics.class ? type.cast(crashlytics) : null;
    }
}
