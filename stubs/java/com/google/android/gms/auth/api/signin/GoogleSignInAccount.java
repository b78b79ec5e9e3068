// Stand-in for Google Sign-In, which needs Play services on the device and Google's sign-in servers.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
}
