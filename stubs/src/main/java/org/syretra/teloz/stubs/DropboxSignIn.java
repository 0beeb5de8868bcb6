package org.syretra.teloz.stubs;

import android.content.Intent;

import com.dropbox.core.android.AuthActivity;

import java.util.UUID;

/**
 * Stands in for the Dropbox sign-in: where the user would allow the app in Dropbox's pages, this
 * hands the app a token the way the SDK's AuthActivity does when it comes back, in its static
 * {@code result} (ACCESS_TOKEN "oauth2:", the token as ACCESS_SECRET, and the account's UID).
 * DropboxServer accepts any token.
 */
public final class DropboxSignIn {

    private DropboxSignIn() {
    }

    /** Signs the account in and returns the token handed to the app. */
    public static String signIn(String uid) {
        String token = "stub-" + UUID.randomUUID();
        Intent result = new Intent();
        result.putExtra("ACCESS_TOKEN", "oauth2:");
        result.putExtra("ACCESS_SECRET", token);
        result.putExtra("UID", uid);
        AuthActivity.result = result;
        return token;
    }

    /** The user cancelled the sign-in: AuthActivity comes back without a result. */
    public static void cancel() {
        AuthActivity.result = null;
    }
}
