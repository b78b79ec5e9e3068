// Stand-in for Google Mobile Ads (AdMob), which needs Play services on the device and Google's ad servers.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
