package game.klebendev.one.swipe.line;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import game.klebendev.one.swipe.line.activities.MainActivity;

/**
 * Test helper: starts the app from the launcher activity that the manifest names, and follows the
 * intents that its screens start, as the system would.
 */
public final class App {
    private App() {
    }

    public static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets the main looper's clock run for ms, running what falls due. */
    public static void idleFor(long ms) {
        ShadowLooper.idleMainLooper(ms, MILLISECONDS);
    }

    public static Activity launch() throws ClassNotFoundException {
        Intent launcher = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        Class<? extends Activity> start =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(start, launcher).setup().get();
    }

    /** The main screen, reached from the launcher once the splash has moved on. */
    public static MainActivity mainScreen() throws ClassNotFoundException {
        Activity splash = launch();
        idleFor(3000);
        return follow(splash, MainActivity.class);
    }

    /** Starts the activity that from has just asked for, which must be of class screen. */
    public static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }
}
