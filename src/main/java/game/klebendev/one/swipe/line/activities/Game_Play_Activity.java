package game.klebendev.one.swipe.line.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.g;

import game.klebendev.one.swipe.line.R;
import game.klebendev.one.swipe.line.board.Game;
import game.klebendev.one.swipe.line.sound.SoundLoader;
import game.klebendev.one.swipe.line.storage.LevelFiles;
import game.klebendev.one.swipe.line.views.TableroView.TableroView;

/**
 * Plays one level, with sounds on game events. It marks the level solved on game over and may show
 * an interstitial after every fourth level.
 */
public class Game_Play_Activity extends BaseActivity implements Game.GameListener{

    private Game gameController;
    private g interstitialAd;
    private int levelFolder, levelNumber;

    private void setupAds()
    {
        AdView adView = (AdView)findViewById(R.id.google_ad_banner);
        c_2.a builder = new c_2.a();
        adView.a(builder.a());

        interstitialAd = new g(this);
        interstitialAd.a(getString(R.string.interstitial));

        interstitialAd.a(new c_2.a().a());
        interstitialAd.a(new a_2() {
            @Override
            public void a() {

            }

            @Override
            public void a(int i)
            {
            }

            @Override
            public void c() {
                Game_Play_Activity.this.finish();
            }
        });

    }

    @Override
    public void onLineEnd() {
        SoundLoader.StartSound.play();
    }

    @Override
    public void onNodeChanged() {
        SoundLoader.FailSound.play();
    }

    @Override
    public void onGameOver() {
        SoundLoader.WinSound.play();

        // The level is marked solved before the dialog, so progress is stored however the activity
        // is left.
        LevelFiles.markSolved(this, levelFolder, levelNumber);

        android.support.v7.app.b.a builder = new android.support.v7.app.b.a(this);
        builder.a(R.string.dialog_result_level);
        builder.a(false);
        // Only levels 4, 8, 12 and so on try interstitialAd.b(). Otherwise, or when a() is false,
        // the activity finishes directly; the a_2 listener's c() finishes after the ad.
        builder.a(R.string.dialog_result_level_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Comprobamos si el nivel es multiplo de 4
                if (levelNumber % 4 == 0) {
                    // Es multiplo de 4
                    if (interstitialAd.a()) {
                        // El interstitial esta cargao
                        interstitialAd.b();
                    } else
                        Game_Play_Activity.this.finish();
                } else {
                    // No es multiplo de 4
                    Game_Play_Activity.this.finish();
                }
            }
        });

        builder.c();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_play);
        super.onCreate(savedInstanceState);

        setupAds();

        TableroView tableroView = (TableroView)findViewById(R.id.tablero_view);
        Intent intent = getIntent();
        // Missing extras give -1. In Java -1 % 4 is -1, not 0, so such a level never reaches the
        // interstitial branch.
        levelFolder = intent.getIntExtra("Game_Play_Activity.keylevelfolder", -1);
        levelNumber = intent.getIntExtra("Game_Play_Activity.keylevel", -1);
        String levelArchive = intent.getStringExtra("Game_Play_Activity.keylevelArchive");
        gameController = new Game(this, levelArchive, tableroView, this);

        // savedInstanceState is null on a fresh start. Restoring comes before startPlaying so play
        // resumes from the restored state.
        gameController.restoreState(savedInstanceState);
        gameController.startPlaying();
        setTitle(getString(R.string.toolbar_level) + " " + levelNumber);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if(gameController.getState() == Game.GameState.PARTIDA_TERMINADA)
            gameController.saveState(outState);
    }


}
