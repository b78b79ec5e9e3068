// Stand-in for Google Mobile Ads (AdMob), which needs Play services on the device and Google's ad servers.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
