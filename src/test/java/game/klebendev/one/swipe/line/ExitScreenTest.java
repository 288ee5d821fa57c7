/*
 * Checks the exit screen that back on the main screen opens. With a local promo server serving a
 * catalogue file, the screen must fill four slots with distinct catalogued apps other than this
 * one, and tapping a slot must open that app's market page. With no active network it must show an
 * alert, leave the slot names empty and still run its rate and no buttons. Both tests reach the
 * screen through exitScreen and read slots through the SLOTS ids.
 */
package game.klebendev.one.swipe.line;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import game.klebendev.one.swipe.line.activities.Crazy_Back_Activity;
import game.klebendev.one.swipe.line.activities.MainActivity;
import promoserver.PromoServer;

@RunWith(RobolectricTestRunner.class)
public class ExitScreenTest {
    /**
     * One row per slot: index 0 the clickable layout, 1 the icon view, 2 the name text view.
     */
    private static final int[][] SLOTS = {
            {R.id.app1_lay, R.id.app1_icon, R.id.app1_name},
            {R.id.app2_lay, R.id.app2_icon, R.id.app2_name},
            {R.id.app3_lay, R.id.app3_icon, R.id.app3_name},
            {R.id.app4_lay, R.id.app4_icon, R.id.app4_name}};

    /**
     * Back on the main screen starts the exit screen, and follow asserts that it is this class.
     */
    private static Crazy_Back_Activity exitScreen() throws Exception {
        MainActivity main = App.mainScreen();
        main.onBackPressed();
        return App.follow(main, Crazy_Back_Activity.class);
    }

    /**
     * Stop test for the polling loop below; a single slot still without an icon drawable returns
     * false.
     */
    private static boolean allShown(Crazy_Back_Activity exit) {
        for (int[] slot : SLOTS) {
            if (((ImageView) exit.findViewById(slot[1])).getDrawable() == null) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void fourPromotedAppsFromTheServerFillTheSlots() throws Exception {
        Path catalogue = Paths.get("stubs/promoserver/catalogue.tsv");
        Map<String, String> packages = new HashMap<>();
        // Lines with exactly three tab-separated fields map field 0, the name a slot shows, to
        // field 1, the package; lines with any other field count are skipped.
        for (String line : Files.readAllLines(catalogue)) {
            String[] fields = line.split("\t");
            if (fields.length == 3) {
                packages.put(fields[0], fields[1]);
            }
        }
        // The URL is built from the port the server reports; the finally block stops the server
        // and clears the property so later tests don't reach it.
        PromoServer server = PromoServer.start(0, catalogue);
        System.setProperty("promo.server.url", "http://127.0.0.1:" + server.getPort() + "/apps");
        try {
            Crazy_Back_Activity exit = exitScreen();
            // At most 200 rounds, each sleeping 25 ms of real time so background work can run and
            // then advancing the looper 250 ms: about 5 s of wall time and 50 s of looper time
            // before giving up.
            for (int i = 0; i < 200 && !allShown(exit); i++) {
                Thread.sleep(25);
                App.idleFor(250);
            }
            Set<String> names = new HashSet<>();
            for (int[] slot : SLOTS) {
                names.add(((TextView) exit.findViewById(slot[2])).getText().toString());
                assertNotNull(((ImageView) exit.findViewById(slot[1])).getDrawable());
            }
            // Four distinct names means no app fills two slots.
            assertEquals(4, names.size());
            assertTrue(packages.keySet().containsAll(names));
            // None of the promoted apps may be this app itself.
            assertTrue(names.stream().noneMatch(name -> packages.get(name).equals(exit.getPackageName())));

            // Taps the third slot, so the market link must carry the package that the catalogue
            // maps to the name shown in that same slot.
            exit.findViewById(SLOTS[2][0]).performClick();
            String third = ((TextView) exit.findViewById(SLOTS[2][2])).getText().toString();
            assertEquals("market://details?id=" + packages.get(third),
                    shadowOf(exit).getNextStartedActivity().getDataString());
        } finally {
            server.stop();
            System.clearProperty("promo.server.url");
        }
    }

    @Test
    public void withoutNetworkAnAlertShowsAndTheButtonsStillWork() throws Exception {
        ConnectivityManager connectivity = App.context().getSystemService(ConnectivityManager.class);
        // With no active network info the connectivity manager reports the device offline before
        // the screen is created.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Crazy_Back_Activity exit = exitScreen();

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("Please Connect Internet !!!!", shadowOf(alert).getMessage().toString());
        for (int[] slot : SLOTS) {
            // Empty names show that nothing was fetched for any slot.
            assertEquals("", ((TextView) exit.findViewById(slot[2])).getText().toString());
        }

        exit.findViewById(R.id.exit_rate).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=" + exit.getPackageName(),
                shadowOf(exit).getNextStartedActivity().getDataString());
        exit.findViewById(R.id.exit_no).performClick();
        // No goes back to the main screen and finishes the exit screen.
        Intent no = shadowOf(exit).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), no.getComponent().getClassName());
        assertTrue(exit.isFinishing());
    }
}
