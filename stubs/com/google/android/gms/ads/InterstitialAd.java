// Stand-in for Google's ad library, which no registry here serves: there is no ad network.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in: a full-screen ad that never loads. loadAd reports a failed load to the listener
 * afterwards, on the main thread, so that a listener set just after loadAd hears of it.
 */
public class InterstitialAd {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
                }
            }
        });
    }

    /**
     * Always false here; Google's turns true once an ad loads.
     */
    public boolean isLoaded() {
        return false;
    }

    /**
     * Empty here; Google's displays a loaded ad.
     */
    public void show() {
    }
}
