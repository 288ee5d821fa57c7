/*
 * Switches the level list's sound and rotation menu items and checks that each takes effect at
 * once, is written to shared preferences when the screen pauses, and is applied by the next level
 * list opened from the same main screen. Sound is on and rotation follows the sensor at the start.
 */
package game.klebendev.one.swipe.line;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import game.klebendev.one.swipe.line.activities.MainActivity;
import game.klebendev.one.swipe.line.activities.Select_Level_Activity;

@RunWith(RobolectricTestRunner.class)
public class OptionsMenuTest {
    private static Menu menu(Select_Level_Activity screen) {
        // The items live on the toolbar view's own menu, which is read directly.
        return ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu();
    }

    private static int iconOf(MenuItem item) {
        // The resource id the item's icon drawable was created from, read through its shadow.
        return shadowOf(item.getIcon()).getCreatedFromResId();
    }

    @Test
    public void soundAndRotationItemsSwitchAndAreKeptInPreferences() throws Exception {
        MainActivity main = App.mainScreen();
        main.findViewById(R.id.btn_play).performClick();
        Select_Level_Activity list = App.follow(main, Select_Level_Activity.class);
        Menu menu = menu(list);
        assertEquals(2, menu.size());
        MenuItem sound = menu.findItem(R.id.menu_item_sonido);
        assertEquals(R.drawable.ic_sound_on, iconOf(sound));
        assertTrue(sound.isChecked());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, list.getRequestedOrientation());

        // Clears earlier plays so the check below sees only what the sound toggle triggered.
        App.soundPool().clearPlayed();
        menu.performIdentifierAction(R.id.menu_item_sonido, 0);
        assertEquals(R.drawable.ic_sound_off, iconOf(sound));
        // The off icon also carries a colour filter.
        assertNotNull(sound.getIcon().getColorFilter());
        assertFalse(sound.isChecked());
        // Effects stop: not even the tap's own click plays.
        assertFalse(App.soundPool().wasResourcePlayed(R.raw.main_click));

        menu.performIdentifierAction(R.id.menu_item_rotaron, 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, list.getRequestedOrientation());

        // Leaving saves both choices; the next screen applies them.
        list.onBackPressed();
        // Back alone doesn't run lifecycle methods here, so the pause is called by hand; the
        // preferences are read only after it.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(list);
        SharedPreferences preferences =
                App.context().getSharedPreferences("OneTouchDraw.preferences", Context.MODE_PRIVATE);
        // The getBoolean default is true, so false can only come from a stored value.
        assertFalse(preferences.getBoolean("OneTouchDraw.preferences.sonido", true));
        assertFalse(preferences.getBoolean("OneTouchDraw.preferencias.rotar", true));

        // The main screen is still there, and its play button opens a fresh list that reads the
        // saved choices.
        main.findViewById(R.id.btn_play).performClick();
        Select_Level_Activity again = App.follow(main, Select_Level_Activity.class);
        assertEquals(R.drawable.ic_sound_off, iconOf(menu(again).findItem(R.id.menu_item_sonido)));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, again.getRequestedOrientation());
    }
}
