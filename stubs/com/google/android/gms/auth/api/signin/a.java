// Stand-in for the sign-in SDK: the sign-in entry; starts signed out.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

public class a {
    private static GoogleSignInAccount signedInAccount;

    // The signed-in account, or null.
    public static GoogleSignInAccount c(Context context) {
        return signedInAccount;
    }

    // A sign-in client.
    public static c_2 a(Activity activity, GoogleSignInOptions options) {
        return new c_2(activity);
    }

    // For tests and the start example only: records the account as signed in (null signs out).
    public static void signIn(Context context, GoogleSignInAccount account) {
        signedInAccount = account;
    }
}
