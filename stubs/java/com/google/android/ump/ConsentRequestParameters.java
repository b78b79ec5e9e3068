// Stand-in for Google's User Messaging Platform (consent), which is not served and needs Google's servers.
package com.google.android.ump;

public class ConsentRequestParameters {
    public static class Builder {
        public ConsentRequestParameters build() { return new ConsentRequestParameters(); }
    }
}
