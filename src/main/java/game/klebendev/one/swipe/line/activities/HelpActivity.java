/*
 * Shows the help layout with a banner ad and loads an interstitial in the background. Back shows
 * the interstitial if it has loaded, and the screen finishes when that ad is closed. Otherwise
 * back finishes the screen at once.
 */
package game.klebendev.one.swipe.line.activities;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import game.klebendev.one.swipe.line.R;

public class HelpActivity extends Activity {

    /**
     * Set in setupAds, which onCreate calls, so onBackPressed can use it without a null check.
     */
    InterstitialAd interstitialAd;

    private void setupAds() {
        AdView googleAd = findViewById(R.id.google_ad_banner);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        googleAd.loadAd(adRequest);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial));

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Closing the ad ends the screen and completes the back press deferred in
                // onBackPressed.
                finish();
            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int i) {

            }
        });
        AdRequest interstitialRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(interstitialRequest);
    }

    @Override
    public void onBackPressed() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_dialog);
        setupAds();
    }
}
