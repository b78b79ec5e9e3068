// Stand-in for Google Mobile Ads (AdMob), which needs Play services on the device and Google's ad servers.
package com.google.android.gms.ads;

public class AdError {
    private final int mCode;
    private final String mMessage;

    public AdError(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public int getCode() { return mCode; }

    public String getMessage() { return mMessage; }
}
