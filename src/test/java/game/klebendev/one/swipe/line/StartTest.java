/*
 * Checks the splash screen's timing. The launcher activity is the splash, its content shows the
 * primary colour, and it starts the main screen and finishes exactly when 3000 ms of looper time
 * have passed, starting nothing more afterwards. If the splash is left with back and torn down
 * before then, nothing starts at all.
 */
package game.klebendev.one.swipe.line;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import game.klebendev.one.swipe.line.activities.MainActivity;
import game.klebendev.one.swipe.line.activities.Splash_Screen;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashMovesOnToMainScreenThreeSecondsAfterTheAdFails() throws Exception {
        Activity splash = App.launch();
        assertTrue(splash instanceof Splash_Screen);
        View content = ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        // The root view of the content has the primary colour as a plain colour background.
        assertEquals(App.context().getColor(R.color.colorPrimary), ((ColorDrawable) content.getBackground()).getColor());

        App.idleFor(2999);
        // peekNextStartedActivity leaves the queue as it is, so the later get still finds the
        // intent.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertFalse(splash.isFinishing());

        // One more millisecond reaches 3000 ms.
        App.idleFor(1);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The 10 s upper bound finds navigation done and starts nothing more.
        App.idleFor(10000);
        assertNull(shadowOf(splash).peekNextStartedActivity());
    }

    @Test
    public void leavingTheSplashBeforeItMovesOnStartsNothingLater() throws Exception {
        Activity splash = App.launch();
        // Back finishes the splash; pause, stop and destroy are then called by hand, since
        // finishing here doesn't run them.
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(splash);
        instrumentation.callActivityOnStop(splash);
        instrumentation.callActivityOnDestroy(splash);

        // 10000 ms goes past both the 3 s move-on and the 10 s bound.
        App.idleFor(10000);
        assertNull(shadowOf(splash).peekNextStartedActivity());
    }
}
