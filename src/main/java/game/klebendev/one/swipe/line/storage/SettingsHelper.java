/*
 * Loads and stores the sound and rotation settings in a private SharedPreferences file.
 * applySettings applies the loaded values to the sound player and activity, and saveSettings
 * writes their current values back.
 */
package game.klebendev.one.swipe.line.storage;

import android.content.Context;
import android.content.SharedPreferences;

import game.klebendev.one.swipe.line.activities.BaseActivity;
import game.klebendev.one.swipe.line.sound.SoundLoader;

public class SettingsHelper {
    public static void applySettings(BaseActivity baseActivity){
        SharedPreferences sp = baseActivity.getSharedPreferences(
                "OneTouchDraw.preferences"
                , Context.MODE_PRIVATE);
        // Missing values default to true, so a first run starts with sound on and sensor rotation
        // on.
        boolean sonido = sp.getBoolean("OneTouchDraw.preferences.sonido", true);

        SoundLoader.getSoundBank(baseActivity).getSoundPlayer().setMuted(!sonido);

        // The rotation key is spelled differently from the sound key; saveSettings uses the same
        // spellings, and both must stay in step.
        boolean isSensorRotation = baseActivity.getSharedPreferences("OneTouchDraw.preferences", Context.MODE_PRIVATE)
                .getBoolean("OneTouchDraw.preferencias.rotar", true);
        baseActivity.setSensorRotation(isSensorRotation);
    }

    public static void saveSettings(BaseActivity baseActivity){
        // Sound is stored as on rather than muted, the inverse of the player's flag. apply writes
        // in the background without reporting failure.
        baseActivity.getSharedPreferences("OneTouchDraw.preferences"
                , Context.MODE_PRIVATE)
                .edit()
                .putBoolean("OneTouchDraw.preferences.sonido"
                        , !SoundLoader.getSoundBank(baseActivity).getSoundPlayer().isMuted())
                .putBoolean("OneTouchDraw.preferencias.rotar"
                        , baseActivity.isSensorRotation())
                .apply();
    }
}
