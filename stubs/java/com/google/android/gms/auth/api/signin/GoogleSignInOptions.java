// Stand-in for Google Sign-In, which needs Play services on the device and Google's sign-in servers.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    public static final class Builder {
        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestEmail() { return this; }

        /**
         * Ignores the given options and requestEmail, unlike the real builder.
         */
        public GoogleSignInOptions build() { return new GoogleSignInOptions(); }
    }
}
