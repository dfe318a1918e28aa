// Stand-in for the sign-in SDK: the sign-in entry; starts signed out.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

public class GoogleSignIn {
    private static GoogleSignInAccount signedInAccount;

    // The signed-in account, or null.
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return signedInAccount;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    // For tests and the start example only: records the account as signed in (null signs out).
    public static void signIn(Context context, GoogleSignInAccount account) {
        signedInAccount = account;
    }
}
