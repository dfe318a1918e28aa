// Stand-in for the sign-in SDK: the sign-in client.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    private final Activity activity;

    GoogleSignInClient(Activity activity) {
        this.activity = activity;
    }

    // The sign-in screen's intent.
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.SIGN_IN");
    }

    /**
     * This only checks the stored account and attempts no sign-in, unlike the SDK.
     */
    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        if (account == null) {
            return new Task<>(null, new Exception("sign-in required"));
        }
        return new Task<>(account, null);
    }

    public Task<Void> signOut() {
        GoogleSignIn.signIn(activity, null);
        return new Task<>(null, null);
    }
}
