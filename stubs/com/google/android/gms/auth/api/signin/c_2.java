// Stand-in for the sign-in SDK: the sign-in client.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import d.b.b.a.g.Task;

public class c_2 {
    private final Activity activity;

    c_2(Activity activity) {
        this.activity = activity;
    }

    // The sign-in screen's intent.
    public Intent p() {
        return new Intent("com.google.android.gms.auth.SIGN_IN");
    }

    // Silent sign-in.
    public Task<GoogleSignInAccount> s() {
        GoogleSignInAccount account = a.c(activity);
        if (account == null) {
            return new Task<>(null, new Exception("sign-in required"));
        }
        return new Task<>(account, null);
    }

    // Sign out.
    public Task<Void> r() {
        a.signIn(activity, null);
        return new Task<>(null, null);
    }
}
