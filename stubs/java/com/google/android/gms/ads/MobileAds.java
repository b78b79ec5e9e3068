// Stand-in for Google Mobile Ads (AdMob), which needs Play services on the device and Google's ad servers:
// initialisation completes at once.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private static RequestConfiguration sRequestConfiguration;

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        sRequestConfiguration = configuration;
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Calls the listener before returning; AdMob calls it later, when initialisation ends.
        listener.onInitializationComplete(new InitializationStatus() {});
    }
}
