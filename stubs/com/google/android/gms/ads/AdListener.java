// Stand-in for Google's ad library, which no registry here serves: there is no ad network.
package com.google.android.gms.ads;

/**
 * Stand-in: receives the outcome of an ad load. Every method does nothing unless overridden.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
