// Stand-in for Google Sign-In, which needs Play services on the device and Google's sign-in servers:
// the sign-in intent names the stand-in's sign-in action.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }
}
