// Stand-in for the sign-in SDK: sign-in options.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    // Games sign-in.
    public static final GoogleSignInOptions q = new GoogleSignInOptions("games");
    // Default sign-in.
    public static final GoogleSignInOptions p = new GoogleSignInOptions("default");

    private final String kind;

    private GoogleSignInOptions(String kind) {
        this.kind = kind;
    }

    // Builder.
    public static class a {
        private final String kind;

        public a(GoogleSignInOptions base) {
            this.kind = base.kind;
        }

        public a b() {
            return this;
        }

        public GoogleSignInOptions a() {
            return new GoogleSignInOptions(kind);
        }
    }
}
