// Stand-in for Google Play services' availability check, which needs Play services on the device.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
