// Stand-in for the sign-in SDK: sign-in options.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions("games");
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions("default");

    private final String kind;

    private GoogleSignInOptions(String kind) {
        this.kind = kind;
    }

    public static class Builder {
        private final String kind;

        public Builder(GoogleSignInOptions base) {
            this.kind = base.kind;
        }

        /**
         * This stub ignores the call, whereas the SDK adds the email scope to the options.
         */
        public Builder requestEmail() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(kind);
        }
    }
}
