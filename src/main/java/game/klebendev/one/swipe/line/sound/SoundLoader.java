/*
 * Builds one shared SoundBank on first request, loading the four game sounds into a ten-stream
 * player and publishing them as static fields. Later calls return the same bank and ignore the
 * context passed.
 */
package game.klebendev.one.swipe.line.sound;

import android.content.Context;

import game.klebendev.one.swipe.line.R;
import game.klebendev.one.swipe.line.sound.SoundPlayer.Sound;

public class SoundLoader {

    /**
     * These fields are null until getSoundBank runs.
     */
    public static Sound mainClick;
    public static Sound lineDraw;
    public static Sound error;
    public static Sound levelComplete;

    private static SoundBank bank;

    public static SoundBank getSoundBank(Context appContext) {
        if (bank == null) {
            loadSounds(appContext);
        }
        return bank;
    }

    private static void loadSounds(Context appContext) {
        bank = new SoundBank(10);
        lineDraw = bank.load(appContext, R.raw.line_draw);
        error = bank.load(appContext, R.raw.error);
        levelComplete = bank.load(appContext, R.raw.level_complete);
        mainClick = bank.load(appContext, R.raw.main_click);
    }
}
