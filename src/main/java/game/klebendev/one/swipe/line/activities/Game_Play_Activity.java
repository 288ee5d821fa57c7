/*
 * Plays one level whose folder, number and file arrive as intent extras, handing the board view
 * and level file to a Game controller that reports back through the GameListener callbacks. Those
 * callbacks play sounds. Finishing the level marks it solved and shows a dialog whose button
 * closes the screen, going through an interstitial ad on every fourth level. The controller's
 * state is saved into the instance bundle and restored from it, so play survives recreation.
 */
package game.klebendev.one.swipe.line.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import game.klebendev.one.swipe.line.R;
import game.klebendev.one.swipe.line.board.Game;
import game.klebendev.one.swipe.line.sound.SoundLoader;
import game.klebendev.one.swipe.line.storage.LevelFiles;
import game.klebendev.one.swipe.line.views.TableroView.TableroView;

public class Game_Play_Activity extends BaseActivity implements Game.GameListener{

    private Game gameController;
    private InterstitialAd interstitialAd;
    /**
     * Both default to -1 when the starting intent lacks the extras. In Java -1 % 4 is -1, so such
     * a level never shows the interstitial.
     */
    private int levelFolder, levelNumber;

    private void setupAds()
    {
        AdView adView = findViewById(R.id.google_ad_banner);
        AdRequest.Builder builder = new AdRequest.Builder();
        adView.loadAd(builder.build());

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial));

        interstitialAd.loadAd(new AdRequest.Builder().build());
        // Closing the ad is what finishes this screen after a fourth-level win. Load failures are
        // ignored and leave isLoaded() false.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int i)
            {
            }

            @Override
            public void onAdClosed() {
                Game_Play_Activity.this.finish();
            }
        });

    }

    @Override
    public void onLineEnd() {
        SoundLoader.lineDraw.play();
    }

    @Override
    public void onNodeChanged() {
        SoundLoader.error.play();
    }

    @Override
    public void onGameOver() {
        SoundLoader.levelComplete.play();

        // Recorded before the dialog appears, so the level counts as solved whatever happens to
        // the dialog afterwards.
        LevelFiles.markSolved(this, levelFolder, levelNumber);

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setMessage(R.string.dialog_result_level);
        // Back and outside taps cannot dismiss the dialog; its button is the only way out.
        builder.setCancelable(false);
        // Only levels 4, 8, 12 and so on try interstitialAd.show(). Otherwise, or when isLoaded() is
        // false, the activity finishes directly; the listener's onAdClosed() finishes after the ad.
        builder.setPositiveButton(R.string.dialog_result_level_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Comprobamos si el nivel es multiplo de 4
                if (levelNumber % 4 == 0) {
                    // Es multiplo de 4
                    if (interstitialAd.isLoaded()) {
                        // El interstitial esta cargao
                        interstitialAd.show();
                    } else
                        Game_Play_Activity.this.finish();
                } else {
                    // No es multiplo de 4
                    Game_Play_Activity.this.finish();
                }
            }
        });

        builder.show();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_play);
        super.onCreate(savedInstanceState);

        setupAds();

        TableroView tableroView = findViewById(R.id.tablero_view);
        Intent intent = getIntent();
        levelFolder = intent.getIntExtra("Game_Play_Activity.keylevelfolder", -1);
        levelNumber = intent.getIntExtra("Game_Play_Activity.keylevel", -1);
        String levelArchive = intent.getStringExtra("Game_Play_Activity.keylevelArchive");
        gameController = new Game(this, levelArchive, tableroView, this);

        // savedInstanceState is null on a fresh start, and only then does play start afresh; else it
        // resumes from the restored state.
        gameController.restoreState(savedInstanceState);
        if (savedInstanceState == null)
            gameController.startPlaying();
        // The title is the toolbar_level string, a space and the number; level 7, for example,
        // gets the string followed by " 7".
        setTitle(getString(R.string.toolbar_level) + " " + levelNumber);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Pairs with restoreState in onCreate, which reads this bundle back after recreation.
        gameController.saveState(outState);
    }


}
