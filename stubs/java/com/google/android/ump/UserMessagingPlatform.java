// Stand-in for Google's User Messaging Platform (consent), which is not served and needs Google's servers:
// no consent form is required, and the privacy options form is dismissed with no error.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class UserMessagingPlatform {
    private static final ConsentInformation CONSENT_INFORMATION = new ConsentInformation();

    public static ConsentInformation getConsentInformation(Context context) {
        return CONSENT_INFORMATION;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(null);
    }

    public static void showPrivacyOptionsForm(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        // Logs under tag ump and dismisses at once, whereas UMP shows a form and waits for the
        // user.
        Log.i("ump", "privacy options form shown");
        listener.onConsentFormDismissed(null);
    }
}
