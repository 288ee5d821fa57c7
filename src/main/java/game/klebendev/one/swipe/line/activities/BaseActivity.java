/*
 * Shared screen behaviour for the game activities that extend this class. onCreate sends the
 * volume keys to the music stream and makes the layout's toolbar the action bar. Settings are
 * saved on each pause and applied again on each resume, which also refreshes the options menu once
 * it exists. Menu choices go to MenuHelper, and a click sound follows. The sound bank is taken in
 * onStart and given back in onStop, so every start pairs with a stop.
 */
package game.klebendev.one.swipe.line.activities;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import game.klebendev.one.swipe.line.R;
import game.klebendev.one.swipe.line.sound.SoundLoader;
import game.klebendev.one.swipe.line.storage.MenuHelper;
import game.klebendev.one.swipe.line.storage.SettingsHelper;

/**
 * The base class for the game's activities: sets up the toolbar, the options menu, settings and sounds.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Kept from onCreateOptionsMenu and stays null until the menu is first built, so onResume
     * skips the refresh before then.
     */
    private Menu optionsMenu;
    private boolean sensorRotation;

    /**
     * true lets the sensor turn the screen freely. false locks to the sensor variant of the
     * current orientation, so a device held in landscape gets SENSOR_LANDSCAPE: it can flip
     * between the two landscape sides but not turn to portrait.
     */
    public void setSensorRotation(boolean value) {
        sensorRotation = value;

        if (sensorRotation) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            // Stay in the current orientation
            Configuration config = getResources().getConfiguration();
            if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        }
    }

    public boolean isSensorRotation() {
        return sensorRotation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // The toolbar is found only if a content view is already set when a subclass calls
        // super.onCreate.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A null menu goes to the default handling and is not stored.
        if (menu == null)
            return super.onCreateOptionsMenu(menu);
        else {
            this.optionsMenu = menu;
            return MenuHelper.createMenu(this, optionsMenu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The handler's result is taken first, and the click sound plays for every item, whether
        // it was handled or not.
        boolean value = MenuHelper.handleMenuItem(this, item);
        SoundLoader.mainClick.play();
        return value;
    }

    @Override
    protected void onPause() {
        super.onPause();
        SettingsHelper.saveSettings(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SettingsHelper.applySettings(this);

        if (optionsMenu != null) {
            MenuHelper.refreshMenu(this, optionsMenu);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sound plays only while an activity of the game is visible. It is acquired on start and
        // released on stop.
        SoundLoader.getSoundBank(this).acquire();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SoundLoader.getSoundBank(this).release();
    }
}
