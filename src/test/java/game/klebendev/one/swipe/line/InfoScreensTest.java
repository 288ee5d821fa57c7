/*
 * Opens the help and privacy policy screens from their buttons and checks what each shows and that
 * back finishes it. Help is reached from the main screen, while the policy is reached from the
 * exit screen that back on the main screen opens.
 */
package game.klebendev.one.swipe.line;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import game.klebendev.one.swipe.line.activities.Activity_Policy;
import game.klebendev.one.swipe.line.activities.Crazy_Back_Activity;
import game.klebendev.one.swipe.line.activities.HelpActivity;
import game.klebendev.one.swipe.line.activities.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {
    @Test
    public void helpShowsHowToPlayAndBackClosesIt() throws Exception {
        MainActivity main = App.mainScreen();
        main.findViewById(R.id.btn_help).performClick();
        HelpActivity help = App.follow(main, HelpActivity.class);
        // The content frame's first child is the inflated layout root, and its first child must be
        // the help text view; reordering the layout breaks this lookup.
        ViewGroup layout = (ViewGroup) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(help.getString(R.string.help_text), ((TextView) layout.getChildAt(0)).getText().toString());

        help.onBackPressed();
        assertTrue(help.isFinishing());
    }

    @Test
    public void privacyPolicyShowsTheBundledPageAndBackClosesIt() throws Exception {
        MainActivity main = App.mainScreen();
        main.onBackPressed();
        Crazy_Back_Activity exit = App.follow(main, Crazy_Back_Activity.class);
        exit.findViewById(R.id.exit_privacy).performClick();
        Activity_Policy policy = App.follow(exit, Activity_Policy.class);

        WebView page = policy.findViewById(R.id.webView);
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(page).getLastLoadedUrl());
        // The shadow WebView only records the URL it was asked to load, so the page text is
        // checked by reading the asset directly; try-with-resources closes the stream.
        try (InputStream asset = policy.getAssets().open("privacy_policy.html")) {
            String html = new String(asset.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html.contains("solved"));
        }
        // Checked first so the assertion after back shows that back itself finishes the screen.
        assertFalse(policy.isFinishing());
        policy.onBackPressed();
        assertTrue(policy.isFinishing());
    }
}
