/*
 * Splash screen that loads an interstitial and moves on to MainActivity by whichever path comes
 * first. One path shows the ad as soon as it loads and navigates when it is closed. Another waits
 * 3 seconds after a load failure. The third is a 10 second timer started in onCreate. The
 * navigationPending flag lets only the first path start MainActivity and finish. It is cleared in
 * onDestroy.
 */
package game.klebendev.one.swipe.line.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import game.klebendev.one.swipe.line.R;

public class Splash_Screen extends Activity {
    private InterstitialAd interstitialAd;

    /**
     * Set true in onCreate and false once navigation has happened. Each path checks it before
     * acting, so MainActivity is started at most once.
     */
    boolean navigationPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash_screen);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial));
        AdRequest interstitialRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(interstitialRequest);

        // Inside the anonymous listener and runnables, this refers to them, so the activity is
        // kept in self.
        final Splash_Screen self = this;
        navigationPending = true;

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // An ad that loads after navigation has already happened is not shown.
                if (interstitialAd.isLoaded() && navigationPending) {
                    interstitialAd.show();
                }
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failure reported at t seconds navigates at t+3. That beats the 10 second timer
                // only when t+3 is under 10.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (navigationPending) {
                            Intent intent = new Intent(self,MainActivity.class);
                            navigationPending = false;
                            startActivity(intent);
                            finish();
                        }
                    }
                }, 3000);
            }

            @Override
            public void onAdClosed() {
                if (navigationPending) {
                    Intent intent = new Intent(self,MainActivity.class);
                    navigationPending = false;
                    startActivity(intent);
                    finish();
                }
            }
        });

        // Caps the wait for a slow or silent ad load. If an ad is still on screen at 10 seconds,
        // the flag is still set, so this runs and opens MainActivity anyway.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (navigationPending) {
                    Intent intent = new Intent(self,MainActivity.class);
                    navigationPending = false;
                    startActivity(intent);
                    finish();
                }
            }
        },10000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Once the splash is gone, the pending timers and a late ad start nothing.
        navigationPending = false;
    }
}
