/*
 * Keeps the options menu's sound and rotation items in step with the sound player's mute state and
 * the activity's sensor-rotation setting. createMenu inflates the menu and calls refreshMenu to
 * draw both items from current state. handleMenuItem toggles a tapped item and pushes the new
 * value back to the player or activity. A checked item means the feature is on.
 */
package game.klebendev.one.swipe.line.storage;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.Menu;
import android.view.MenuItem;

import game.klebendev.one.swipe.line.R;
import game.klebendev.one.swipe.line.activities.BaseActivity;
import game.klebendev.one.swipe.line.sound.SoundLoader;

public class MenuHelper {
    /**
     * When muted, shows the off icon tinted grey and unchecks the item. When unmuted, shows the on
     * icon and checks it, so the checked flag doubles as sound-on.
     */
    private static void updateSoundIcon(MenuItem item, boolean muted) {
        if(muted){
            item.setIcon(R.drawable.ic_sound_off);
            item.getIcon().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            item.getIcon().setAlpha(255);
            item.setChecked(false);
        }else{
            item.setIcon(R.drawable.ic_sound_on);
            item.getIcon().setAlpha(255);
            item.setChecked(true);
        }
    }

    public static void refreshMenu(BaseActivity baseActivity, Menu menu) {
        boolean muted = SoundLoader.getSoundBank(baseActivity).getSoundPlayer().isMuted();

        updateSoundIcon(menu.findItem(R.id.menu_item_sonido), muted);
        updateRotateIcon(menu.findItem(R.id.menu_item_rotaron), baseActivity.isSensorRotation());
    }


    public static boolean handleMenuItem(BaseActivity baseActivity, MenuItem item){
        switch(item.getItemId()){
            case R.id.menu_item_sonido:
                // Passing the old checked state as muted flips it: a checked (sound on) item
                // becomes unchecked, and setMuted then reads that new state to mute, so this order
                // is required.
                updateSoundIcon(item, item.isChecked());
                SoundLoader.getSoundBank(baseActivity).getSoundPlayer().setMuted(!item.isChecked());
                return true;
            case R.id.menu_item_rotaron:
                boolean isRotated = !item.isChecked();
                updateRotateIcon(item, isRotated);
                baseActivity.setSensorRotation(isRotated);
                return true;
            // Unhandled ids return false so the caller can handle them.
            default:
                return false;
        }
    }

    /**
     * Rotation on tints the icon grey and checks the item; rotation off tints it white and
     * unchecks it.
     */
    private static void updateRotateIcon(MenuItem menu_item_rotaron, boolean is_rotated) {
        if(is_rotated){
            menu_item_rotaron.getIcon().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            menu_item_rotaron.getIcon().setAlpha(255);
            menu_item_rotaron.setChecked(true);
        }else{
            menu_item_rotaron.getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
            menu_item_rotaron.getIcon().setAlpha(255);
            menu_item_rotaron.setChecked(false);
        }
    }

    /**
     * Returns true so the menu is displayed.
     */
    public static boolean createMenu(BaseActivity baseActivity, Menu menu) {
        baseActivity.getMenuInflater().inflate(R.menu.menu, menu);
        refreshMenu(baseActivity, menu);
        return true;
    }
}
