/*
 * Checks where each main screen button leads: play and help start their screens, rate starts a
 * market intent and falls back to the http store page when only a browser can open links, and back
 * starts the exit screen and finishes the main screen.
 */
package game.klebendev.one.swipe.line;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import game.klebendev.one.swipe.line.activities.Crazy_Back_Activity;
import game.klebendev.one.swipe.line.activities.HelpActivity;
import game.klebendev.one.swipe.line.activities.MainActivity;
import game.klebendev.one.swipe.line.activities.Select_Level_Activity;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The http form of the store page, used as the fallback target.
     */
    private static final String STORE_PAGE = "http://play.google.com/store/apps/details?id=game.klebendev.one.swipe.line";

    private static String nextScreen(MainActivity main) {
        // Takes the next started intent off the queue and gives its class name; this fails if
        // nothing was started.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void buttonsOpenTheirScreensAndBackOpensTheExitScreen() throws Exception {
        MainActivity main = App.mainScreen();

        main.findViewById(R.id.btn_play).performClick();
        assertEquals(Select_Level_Activity.class.getName(), nextScreen(main));
        main.findViewById(R.id.btn_help).performClick();
        assertEquals(HelpActivity.class.getName(), nextScreen(main));

        main.findViewById(R.id.btn_rate).performClick();
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=game.klebendev.one.swipe.line", rate.getDataString());

        // With no app for the market scheme, the same page opens over http.
        shadowOf(App.context()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only this exact http VIEW intent resolves, so the second rate tap can succeed only
        // through the fallback.
        shadowOf(App.context().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE)), browser);
        main.findViewById(R.id.btn_rate).performClick();
        assertEquals(STORE_PAGE, shadowOf(main).getNextStartedActivity().getDataString());

        // Back starts the exit screen and finishes the main screen.
        main.onBackPressed();
        assertEquals(Crazy_Back_Activity.class.getName(), nextScreen(main));
        assertTrue(main.isFinishing());
    }
}
