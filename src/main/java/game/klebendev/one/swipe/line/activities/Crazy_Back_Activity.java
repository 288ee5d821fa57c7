/*
 * Serves as an exit screen: its buttons quit the process, return to MainActivity, open this app's
 * store page or open the privacy policy, and a banner ad loads on creation. When a network is
 * available, a background AsyncTask fetches a list of other apps from a promotion server, picks
 * four distinct ones at random and fills four fixed slots with them. The task reports back through
 * a Handler with LOADED_SUCCESS or LOADED_ERROR, and the views are touched only in the Handler.
 * Promo entries reuse LevelList.LevelEntry, with name, description and solution holding app name,
 * package name and icon location.
 */
package game.klebendev.one.swipe.line.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import game.klebendev.one.swipe.line.R;
import game.klebendev.one.swipe.line.storage.LevelList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class Crazy_Back_Activity extends Activity {

	/**
	 * Runs fetchApps and the random pick off the UI thread. It then posts exactly one message to
	 * handler: LOADED_ERROR if anything threw, otherwise LOADED_SUCCESS, even when nothing was
	 * fetched.
	 */
	private class LoadAppsTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				fetchApps();
				if (allApps.size() > 0) {
					Random randomGenerator = new Random();
					promoApps = new ArrayList<LevelList.LevelEntry>(NUM_PROMO_APPS_PER_PAGE);
					randomIndices = new ArrayList<Integer>(NUM_PROMO_APPS_PER_PAGE);
					int k = 0;
					
						// Pick distinct random apps
						while (k < NUM_PROMO_APPS_PER_PAGE && k < allApps.size()) {
							// Indices already taken are drawn again, so the loop picks min(4,
							// allApps.size()) distinct entries. For example, with 10 apps and
							// draws 3, 7, 3, 0, 5, the repeated 3 is skipped and promoApps gets
							// entries 3, 7, 0, 5.
							int r = randomGenerator.nextInt(allApps.size());
							if (randomIndices.contains(r))
								continue;

							randomIndices.add(r);
							LevelList.LevelEntry entry = allApps.get(r);
							promoApps.add(entry);
							k++;
						}
				}
				// Also reached when fetchApps swallowed a JSON or IO error. With an empty allApps,
				// promoApps keeps its initial empty list.
				handler.sendMessage(handler.obtainMessage(LOADED_SUCCESS));
			} catch (Exception e) {
				handler.sendMessage(handler.obtainMessage(LOADED_ERROR));
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void param) {
			super.onPostExecute(param);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOADED_SUCCESS: {
				// Slots are filled only with a full set of four. For example, a server list with
				// three other apps gives promoApps a size of 3, and the layout's slots stay
				// untouched.
				if (promoApps.size() >= NUM_PROMO_APPS_PER_PAGE)
					showPromoApps(promoApps);
			}
				break;
			// The error case shows nothing; the screen keeps its layout as it is.
			case LOADED_ERROR:
				break;
			}
		}
	};

	ImageView yesButton, noButton, rateButton, privacyButton;

	String responseBody;

	String packageName;

	/**
	 * These are the message codes for handler and the slot count. showPromoApps reads indices 0 to
	 * 3, so the count must match its four slots.
	 */
	final int LOADED_SUCCESS = 1, LOADED_ERROR = 99, NUM_PROMO_APPS_PER_PAGE = 4;
	/**
	 * Read once, when the activity object is built, from the system property promo.server.url; the
	 * built-in default is used when the property is unset.
	 */
	String serverUrl = System.getProperty("promo.server.url", "####");

	Context context;

	/**
	 * Filled by fetchApps with every listed app except this one.
	 */
	ArrayList<LevelList.LevelEntry> allApps = new ArrayList<LevelList.LevelEntry>();
	ArrayList<LevelList.LevelEntry> promoApps = new ArrayList<LevelList.LevelEntry>();

	/**
	 * Positions in allApps already used in the current pick, checked to keep the four promo apps
	 * distinct.
	 */
	ArrayList<Integer> randomIndices;

	private void loadAdBanner() {
		AdView adView = findViewById(R.id.google_ad_banner);

		AdRequest adRequest = new AdRequest.Builder().build();

		adView.loadAd(adRequest);

	}

	/**
	 * The dialog is not cancelable, so back and outside taps do not close it; only the OK button
	 * dismisses it.
	 */
	public void showAlert(String message) {
		AlertDialog alert = new AlertDialog.Builder(this).create();
		alert.setTitle("Alert !");
		alert.setMessage(message);
		alert.setCancelable(false);
		alert.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alert.show();

	}

	/**
	 * Counts as connected only when an active network exists and reports connected-or-connecting,
	 * available and connected. The null check comes first, so with no active network the method
	 * returns false without calling into it.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager connec = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo connectedNetwork = connec.getActiveNetworkInfo();
		boolean phoneConnected = connectedNetwork != null
				&& connectedNetwork.isConnectedOrConnecting()
				&& connec.getActiveNetworkInfo().isAvailable()
				&& connec.getActiveNetworkInfo().isConnected();

		return phoneConnected;
	}

	/**
	 * Back from this screen ends the whole process after finishing the activity, rather than
	 * returning to an earlier screen.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		moveTaskToBack(true);
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.exit_layout);
		// fetchApps reads the package name through context on the background thread, so context is
		// assigned before LoadAppsTask starts below.
		context = this;

		loadAdBanner();

		yesButton = findViewById(R.id.exit_yes);
		noButton = findViewById(R.id.exit_no);
		rateButton = findViewById(R.id.exit_rate);
		privacyButton = findViewById(R.id.exit_privacy);

		yesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				moveTaskToBack(true);
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
				finish();
			}
		});

		noButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getApplicationContext(),
						MainActivity.class);
				startActivity(intent);
				finish();
			}
		});

		// Opens this app's own store page, by package name, through a VIEW intent on the web URL.
		rateButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String uri = "https://play.google.com/store/apps/details?id="
						+ getPackageName();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(uri));
				startActivity(intent);
			}
		});

		privacyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), Activity_Policy.class);
				startActivity(intent);
			}
		});

		// Without a network the fetch is skipped entirely and only the alert is shown, so the
		// promo slots keep their layout defaults.
		if (isNetworkAvailable() == true) {
			new LoadAppsTask().execute();
		} else {
			showAlert("Please Connect Internet !!!!");
		}
	}

	/**
	 * Expects at least four entries, which the Handler guarantees. Each slot loads its icon URL
	 * from getSolution(), shows getName(), and opens the store page for the package held in
	 * getDescription().
	 */
	private void showPromoApps(final ArrayList<LevelList.LevelEntry> apps) {
		RelativeLayout app1Layout = findViewById(R.id.app1_lay);
		ImageView app1Icon = findViewById(R.id.app1_icon);
		TextView app1name = findViewById(R.id.app1_name);
		LevelList.LevelEntry e1 = apps.get(0);
		Picasso.with(this).load(e1.getSolution())
				.into(app1Icon);
		app1name.setText(e1.getName());
		app1Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tries the market: scheme first. If no installed app handles it,
				// ActivityNotFoundException is thrown and the same package opens on the Play web
				// page instead.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id="
									+ apps.get(0).getDescription())));
				} catch (android.content.ActivityNotFoundException anfe) {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id="
									+ apps.get(0).getDescription())));
				}
			}
		});
		RelativeLayout app2Layout = findViewById(R.id.app2_lay);
		ImageView app2Icon = findViewById(R.id.app2_icon);
		TextView app2name = findViewById(R.id.app2_name);
		LevelList.LevelEntry e2 = apps.get(1);
		Picasso.with(this).load(e2.getSolution())
				.into(app2Icon);
		app2name.setText(e2.getName());
		app2Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id="
									+ apps.get(1).getDescription())));
				} catch (android.content.ActivityNotFoundException anfe) {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id="
									+ apps.get(1).getDescription())));
				}
			}
		});
		RelativeLayout app3Layout = findViewById(R.id.app3_lay);
		ImageView app3Icon = findViewById(R.id.app3_icon);
		TextView app3name = findViewById(R.id.app3_name);
		LevelList.LevelEntry e3 = apps.get(2);
		Picasso.with(this).load(e3.getSolution())
				.into(app3Icon);
		app3name.setText(e3.getName());
		app3Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id="
									+ apps.get(2).getDescription())));
				} catch (android.content.ActivityNotFoundException anfe) {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id="
									+ apps.get(2).getDescription())));
				}
			}
		});
		RelativeLayout app4Layout = findViewById(R.id.app4_lay);
		ImageView app4Icon = findViewById(R.id.app4_icon);
		TextView app4name = findViewById(R.id.app4_name);
		LevelList.LevelEntry e4 = apps.get(3);
		Picasso.with(this).load(e4.getSolution())
				.into(app4Icon);
		app4name.setText(e4.getName());
		app4Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id="
									+ apps.get(3).getDescription())));
				} catch (android.content.ActivityNotFoundException anfe) {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id="
									+ apps.get(3).getDescription())));
				}
			}
		});
	}

	/**
	 * POSTs this app's package name as the form field packagename and parses the reply as a JSON
	 * object whose data array holds objects with AppName, PkgName and AppIcon. A failed request is
	 * rethrown unchecked, so the task reports LOADED_ERROR. A JSONException or IOException while
	 * building the request or parsing the reply ends the method quietly, keeping the entries
	 * already added, and the task then reports LOADED_SUCCESS.
	 */
	private void fetchApps() {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(serverUrl);
		try {
			// add your data
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
			nameValuePairs.add(new BasicNameValuePair("packagename", context
					.getPackageName()));
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			// Execute HTTP Post Request
			try {
				HttpResponse response = httpClient.execute(httpPost);
				HttpEntity entity = response.getEntity();

				responseBody = EntityUtils.toString(entity);
			} catch (Exception e) {
				// No body to parse: the request's own failure ends the load as LOADED_ERROR.
				Log.e("Response : ", e.toString());
				throw new RuntimeException(e);
			}
			Log.i("Response : ", responseBody);
			// data will be in JSON format
			JSONObject data = new JSONObject(responseBody);
			JSONArray appsArray = data.getJSONArray("data");
			for (int i = 0; i < appsArray.length(); i++) {
				JSONObject appObject = appsArray.getJSONObject(i);
				// Pulling items from the array
				String appName = appObject.getString("AppName");
				String packName = appObject.getString("PkgName");
				String iconLoc = appObject.getString("AppIcon");
				packageName = getApplicationContext().getPackageName().trim();
				// The app's own package is left out, so a reply listing this app and three others
				// yields three entries.
				if (!packName.equals(packageName)) {
					LevelList.LevelEntry e = new LevelList.LevelEntry();
					e.setName(appName);
					e.setDescription(packName);
					e.setSolution(iconLoc);
					allApps.add(e);
					// Called after every added entry with the whole list so far, not once after
					// the loop.
					LevelList.LevelEntry.setLevels(allApps);
				}
			}
		} catch (JSONException e) {
		} catch (IOException e) {
		}
	}

}
