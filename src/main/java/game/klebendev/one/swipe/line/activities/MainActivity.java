/*
 * Main menu screen. It loads a banner ad, wires the play, help and rate buttons, and sets the
 * shared sound player to half volume. Play and help each play the click sound and open
 * Select_Level_Activity or HelpActivity over this screen, so pressing back there returns here.
 * Rate opens this package's store page. Back does not just close this screen: it starts
 * Crazy_Back_Activity and then finishes.
 */
package game.klebendev.one.swipe.line.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import game.klebendev.one.swipe.line.R;
import game.klebendev.one.swipe.line.sound.SoundLoader;

/**
 * Main screen with three options - Play game, Help and Rate.
 */
public class MainActivity extends BaseActivity {

    ImageButton helpButton;

    ImageButton playButton;

    ImageButton rateButton;

    private void setupAds() {
        AdView googleAd = findViewById(R.id.google_ad_banner);
        AdRequest bannerRequest = new AdRequest.Builder()
                .build();
        googleAd.loadAd(bannerRequest);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(),Crazy_Back_Activity.class);
        startActivity(intent);
        // finish takes the main screen off the back stack, so Crazy_Back_Activity is left in its
        // place.
        finish();
    }

    public void onClickHelp(View view) {
        SoundLoader.mainClick.play();
        Intent help = new Intent(this, HelpActivity.class);
        startActivity(help);
    }

    public void onClickPlay(View view) {
        SoundLoader.mainClick.play();

        Intent selectLevel = new Intent(this,Select_Level_Activity.class);
        startActivity(selectLevel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        setupAds();

        playButton = findViewById(R.id.btn_play);
        helpButton = findViewById(R.id.btn_help);
        rateButton = findViewById(R.id.btn_rate);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // null is passed because onClickPlay and onClickHelp never read their view
                // argument.
                onClickPlay(null);
            }
        });

        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickHelp(null);
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The market: link needs a store app. If no activity can open it,
                    // startActivity throws ActivityNotFoundException, and the catch opens the same
                    // page by its web address instead.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(intent);
                } catch (android.content.ActivityNotFoundException anfe) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                    startActivity(intent);
                }
            }
        });

        // Runs on every creation of this screen, so the volume is set back to .5 each time the
        // menu is created.
        SoundLoader.getSoundBank(this).getSoundPlayer().setVolume(.5f);
    }
}
