/*
 * Level selection screen. It reads the level files of folder 1 from the assets and builds one
 * board preview per file. It shows them in a grid with as many columns as the screen width fits,
 * and starts Game_Play_Activity for a chosen level. The number of the last level started is kept
 * so that onResume can refresh only that level's solved flag. Of two interstitials, levelAd shows
 * when a level number divisible by three is started and reloads after closing. exitAd shows on
 * back and finishes the screen when closed. Preview bitmaps are released in onStop.
 */
package game.klebendev.one.swipe.line.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import game.klebendev.one.swipe.line.R;
import game.klebendev.one.swipe.line.adapter.LevelAdapter;
import game.klebendev.one.swipe.line.adapter.LevelAdapter.LevelItem;
import game.klebendev.one.swipe.line.board.Board;
import game.klebendev.one.swipe.line.board.LevelLoader;
import game.klebendev.one.swipe.line.sound.SoundLoader;
import game.klebendev.one.swipe.line.storage.AssetReader;
import game.klebendev.one.swipe.line.storage.LevelFiles;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Select_Level_Activity extends BaseActivity {
    /**
     * Position n-1 is treated as level n by onResume. This holds only if the asset listing comes
     * back ordered by level number.
     */
    private List<LevelItem> levels;
    private RecyclerView recyclerView;
    /**
     * Pixel size of R.dimen.ancho_minimo_preview, read in onCreate. It sets the grid column count
     * and is handed out rounded by getMinPreviewWidth.
     */
    private float minPreviewWidth;

    private LevelAdapter adapter;
    private InterstitialAd levelAd;
    private InterstitialAd exitAd;

    /**
     * Builds one item per asset file in the folder for levelFolder. Solved flags are indexed by level
     * number minus one, so file numbers must run from 1 to the file count. A number outside that
     * range throws ArrayIndexOutOfBoundsException.
     */
    private List<LevelItem> loadLevels(int levelFolder) {
        List<LevelItem> levels = new ArrayList<LevelItem>();
        String folderPath = LevelFiles.levelPath(levelFolder);

        String[] levelList =
                AssetReader.listAssets(this, folderPath, "ERROR");

        // Flags are read once for the whole folder, sized by the number of files listed.
        boolean[] solved = LevelFiles.loadSolved(this, levelFolder, levelList.length);

        for (String level_file : levelList) {
            int number = LevelFiles.parseLevelNumber(level_file);

            String level_name = folderPath + File.separator + level_file;

            // Every file is parsed into a Board when the screen is created, before any level is
            // chosen.
            Board board = LevelLoader.loadBoard(this, level_name);

            LevelItem levelItem = new LevelItem();
            levelItem.board = board;
            levelItem.levelFolder = 1;
            levelItem.levelNumber = number;
            levelItem.solved = solved[number - 1];
            levelItem.name = level_name;

            levels.add(levelItem);
        }
        return levels;
    }

    private void setupAds() {
        AdView googleAd = findViewById(R.id.google_ad_banner);
        AdRequest bannerRequest = new AdRequest.Builder()
                .build();
        googleAd.loadAd(bannerRequest);

        levelAd = new InterstitialAd(this);
        levelAd.setAdUnitId(getString(R.string.interstitial));
        levelAd.loadAd(new AdRequest.Builder().build());
        levelAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdClosed() {
                // A loaded interstitial shows only once, so it is loaded again after closing and
                // the next third level can show a fresh ad.
                reloadLevelAd();
            }
        });

        exitAd = new InterstitialAd(this);
        exitAd.setAdUnitId(getString(R.string.interstitial));
        exitAd.loadAd(new AdRequest.Builder().build());
        exitAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdClosed() {
                // Closing the exit ad ends the screen and completes the back press deferred in
                // onBackPressed.
                finish();
            }
        });
    }
    private void reloadLevelAd() {
        levelAd.loadAd(
                new AdRequest.Builder()
                .build());
    }

    public void startLevel(LevelItem level) {
        SoundLoader.mainClick.play();
        Intent game_intent = new Intent(this, Game_Play_Activity.class);
        game_intent.putExtra("Game_Play_Activity.keylevelfolder", level.levelFolder);
        game_intent.putExtra("Game_Play_Activity.keylevel", level.levelNumber);
        game_intent.putExtra("Game_Play_Activity.keylevelArchive", level.name);
        // Remembered so onResume can update this level's solved state when the player comes back.
        currentLevel = level.levelNumber;
        startActivity(game_intent);
        // Show an interstitial on every third level
        if (level.levelNumber % 3 == 0 && levelAd.isLoaded()) {
            levelAd.show();
        }
    }

    public int getMinPreviewWidth() {
        return Math.round(minPreviewWidth);
    }

    private int currentLevel;

    @Override
    public void onBackPressed() {
        if (exitAd.isLoaded()) {
            exitAd.show();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so BaseActivity's toolbar lookup finds the
        // toolbar in this layout.
        setContentView(R.layout.activity_select_level);
        super.onCreate(savedInstanceState);

        setupAds();

        levels = loadLevels(1);

        recyclerView = findViewById(R.id.elegir_nivel_recycler_view);

        minPreviewWidth = getResources().getDimensionPixelSize(R.dimen.ancho_minimo_preview);

        Resources r = getResources();

        float fondoAnchoTotal = 2 * r.getDimension(R.dimen.grosor_borde_fondo_nivel);

        float fondoMargenes = 2 * r.getDimension(R.dimen.margen_horizontal_nivel);

        // Each cell needs the preview width plus padding, border and margin on both sides. For
        // example, a 1080 px screen with preview 300, padding 10, border 5 and margin 15 gives
        // 300+20+10+30 = 360, so 1080/360 = 3 columns. Math.round rounds to the nearest, so a
        // quotient of 2.7 also gives 3 columns.
        int span = Math.round(getResources().getDisplayMetrics().widthPixels / (minPreviewWidth + 2 * r.getDimension(R.dimen.padding_nivel_interior) + fondoAnchoTotal + fondoMargenes));

        RecyclerView.LayoutManager layoutManager =
                new GridLayoutManager(
                        this,
                        span
                );

        recyclerView.setLayoutManager(layoutManager);

        adapter = new LevelAdapter(this, levels);

        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);

        // -1 means no level has been started yet, so the first onResume does nothing.
        currentLevel = -1;

        setTitle(R.string.toolbar_select_level);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refresh the solved state of the level played last
        if (currentLevel != -1) {
            LevelItem level = levels.get(currentLevel - 1);
            // The solved flags are read again and this level's entry at index currentLevel - 1 is
            // taken. Only that grid cell is then redrawn.
            level.solved = LevelFiles.loadSolved(this, 1, currentLevel)[currentLevel - 1];
            recyclerView.getAdapter().notifyItemChanged(currentLevel - 1);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Only the bitmaps are freed. The level list and boards stay for the next start.
        adapter.releaseBitmaps();
    }
}
