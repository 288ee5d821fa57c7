// Stand-in for Google's ad library, which no registry here serves: there is no ad network.
package com.google.android.gms.ads;

/**
 * Stand-in: an ad request carries nothing.
 */
public class AdRequest {
    /** The error code that a load reports, since no ad network is reached. */
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
