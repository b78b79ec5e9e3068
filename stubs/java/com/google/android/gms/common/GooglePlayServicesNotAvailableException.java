// Stand-in for Google Play services, which the device would provide.
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
