// Stand-in for Play services' advertising id client, which needs Play services on the device:
// the id is made here once per process, and limit-ad-tracking is off.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {
    private static final String ID = UUID.randomUUID().toString();

    public static Info getAdvertisingIdInfo(Context context)
            throws IOException, GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
        // Returns at once on any thread; Play services blocks and throws IllegalStateException on
        // the main thread.
        return new Info(ID, false);
    }

    public static final class Info {
        private final String mId;
        private final boolean mLimitAdTracking;

        public Info(String id, boolean limitAdTracking) {
            mId = id;
            mLimitAdTracking = limitAdTracking;
        }

        public String getId() { return mId; }

        public boolean isLimitAdTrackingEnabled() { return mLimitAdTracking; }
    }
}
