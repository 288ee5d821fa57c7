/*
 * Shows the privacy policy page bundled in the app's assets in a zoomable WebView, and starts
 * loading an interstitial ad when the screen is created. Pressing back shows that ad if it has
 * loaded, and closing the ad finishes the screen. If the ad has not loaded, back finishes the
 * screen straight away.
 */
package game.klebendev.one.swipe.line.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import game.klebendev.one.swipe.line.R;

public class Activity_Policy extends Activity {
	protected WebView webView;
	InterstitialAd interstitialAd;

	/**
	 * A failed load leaves isLoaded() false, so onBackPressed just finishes. In this screen the ad
	 * is shown only from a back press.
	 */
	private void setupAds()
	{
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.interstitial));
		interstitialAd.setAdListener(new AdListener()
		{
			@Override
			public void onAdFailedToLoad(int i)
			{
			}

			@Override
			public void onAdClosed() {
				Activity_Policy.this.finish();
			}
		});

		AdRequest request = new AdRequest.Builder().build();
		interstitialAd.loadAd(request);
	}

	@Override
	public void onBackPressed() {
		if (interstitialAd.isLoaded() == true)
		{
			interstitialAd.show();
		}
		else
		{
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_privacy);
		setupAds();
		webView = findViewById(R.id.webView);
		// With a WebViewClient set, links followed inside the page load in this WebView instead of
		// being handed to a browser app.
		webView.setWebViewClient(new WebViewClient());
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		refreshWebView(webView);
	}

	/**
	 * The View argument is ignored; each call reloads the same asset page.
	 */
	public void refreshWebView(View v) {
		webView.loadUrl("file:///android_asset/privacy_policy.html");
	}
}
