/*
 * Drives the app under Robolectric the way a user and the system would. launch starts the
 * manifest's launcher activity, follow takes the intent an activity just started and builds that
 * screen, and mainScreen, levelList and play chain these to reach deeper screens. show creates the
 * game board's surface and draws it once, after which touch and touchAt feed finger events at
 * points from nodeOnScreen or alongEdge. Sound checks reach the SoundPool inside the shared bank
 * by reflection, and time passes only through idleFor.
 */
package game.klebendev.one.swipe.line;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.media.SoundPool;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowSurfaceView;

import game.klebendev.one.swipe.line.activities.Game_Play_Activity;
import game.klebendev.one.swipe.line.activities.MainActivity;
import game.klebendev.one.swipe.line.activities.Select_Level_Activity;
import game.klebendev.one.swipe.line.board.Board;
import game.klebendev.one.swipe.line.board.Move;
import game.klebendev.one.swipe.line.sound.SoundBank;
import game.klebendev.one.swipe.line.sound.SoundLoader;
import game.klebendev.one.swipe.line.sound.SoundPlayer;
import game.klebendev.one.swipe.line.storage.CurveDrawer;
import game.klebendev.one.swipe.line.views.TableroView.TableroView;

/**
 * Test helper: starts the app from the launcher activity that the manifest names, and follows the
 * intents that its screens start, as the system would.
 */
public final class App {
    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private App() {
    }

    public static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets the main looper's clock run for ms, running what falls due. */
    public static void idleFor(long ms) {
        ShadowLooper.idleMainLooper(ms, MILLISECONDS);
    }

    /** The SoundPool that the shared sound bank plays into now. */
    public static ShadowSoundPool soundPool() throws ReflectiveOperationException {
        // Read anew on every call rather than kept, because a bank released to zero and acquired
        // again holds a different SoundPool, as SoundTest shows.
        return shadowOf(poolOf(SoundLoader.getSoundBank(context())));
    }

    public static SoundPool poolOf(SoundBank bank) throws ReflectiveOperationException {
        // Reads SoundPlayer's private field pool; if that field is renamed, getDeclaredField
        // throws NoSuchFieldException, which callers see as the declared
        // ReflectiveOperationException.
        java.lang.reflect.Field pool = SoundPlayer.class.getDeclaredField("pool");
        pool.setAccessible(true);
        return (SoundPool) pool.get(bank.getSoundPlayer());
    }

    public static Activity launch() throws ClassNotFoundException {
        // getLaunchIntentForPackage returns null when the manifest declares no launcher activity,
        // and the next line then fails; Class.forName and asSubclass also fail if the named class
        // is absent or isn't an Activity.
        Intent launcher = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        Class<? extends Activity> start =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, post-create and resume and makes the window visible, so the
        // returned screen is ready for clicks.
        return Robolectric.buildActivity(start, launcher).setup().get();
    }

    /** The main screen, reached from the launcher once the splash has moved on. */
    public static MainActivity mainScreen() throws ClassNotFoundException {
        Activity splash = launch();
        // The splash starts the main screen once 3000 ms of looper time have passed (StartTest
        // shows 2999 is too early); with less, follow finds no started intent.
        idleFor(3000);
        return follow(splash, MainActivity.class);
    }

    /** Starts the activity that from has just asked for, which must be of class screen. */
    public static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // screen can be followed once; when nothing was started it is null and the next line
        // fails.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    public static Select_Level_Activity levelList() throws ClassNotFoundException {
        MainActivity main = mainScreen();
        main.findViewById(R.id.btn_play).performClick();
        return follow(main, Select_Level_Activity.class);
    }

    /** Taps the level's cell in the list and opens the game screen. */
    public static TableroView play(Select_Level_Activity list, int level) {
        RecyclerView cells = list.findViewById(R.id.elegir_nivel_recycler_view);
        // Level 1 is child 0, level 2 child 1, and so on; only cells currently laid out as
        // children can be tapped.
        cells.getChildAt(level - 1).performClick();
        return show(follow(list, Game_Play_Activity.class));
    }

    /** Creates the game screen's surface and draws the board once, as the system does. */
    public static TableroView show(Game_Play_Activity game) {
        TableroView board = game.findViewById(R.id.tablero_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(board).getFakeSurfaceHolder();
        // Each registered callback gets surfaceCreated before the first draw, the order the system
        // uses.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // createBitmap rejects a zero width or height, so the view must already have a laid-out
        // size.
        board.draw(new Canvas(Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888)));
        return board;
    }

    /** The node's centre on the screen, as the game's drawer places it. */
    public static PointF nodeOnScreen(TableroView board, int node) {
        // toScreen writes into the PointF it is given and returns it.
        return board.getDrawer().toScreen(board.getJuego().getBoard().getNode(node), new PointF());
    }

    /** A finger event at the node's centre. */
    public static boolean touch(TableroView board, int action, int node) {
        PointF point = nodeOnScreen(board, node);
        return touchAt(board, action, point.x, point.y);
    }

    public static boolean touchAt(TableroView board, int action, float x, float y) {
        // Down time, event time and meta state are all 0; the result is whether the board handled
        // the event.
        return board.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * Two points in the middle of the line that the edge is drawn as, from its node from to its
     * node to: a straight line, or the curve that CurveDrawer draws for the edge's parity.
     */
    public static PointF[] alongEdge(Move.Drawer drawer, Board board, int edge) {
        PointF from = drawer.toScreen(board.getNode(board.getEdge(edge).from), new PointF());
        PointF to = drawer.toScreen(board.getNode(board.getEdge(edge).to), new PointF());
        int parity = board.getParity(edge);
        if (parity == 0) {
            // Thirds of the straight segment: from (0,0) to (30,60) this gives (10,20) and
            // (20,40).
            return new PointF[] {new PointF((2 * from.x + to.x) / 3, (2 * from.y + to.y) / 3),
                    new PointF((from.x + 2 * to.x) / 3, (from.y + 2 * to.y) / 3)};
        }
        PointF middle1 = new PointF();
        PointF middle2 = new PointF();
        // The cast applies to hypot before the doubling: from (0,0) to (30,40) the distance 50
        // gives 100 samples, and a distance of 50.9 also gives 100.
        int samples = (int) Math.hypot(to.x - from.x, to.y - from.y) * 2;
        // middle1 and middle2 are filled by drawCurve and read back afterwards; the Path it is
        // also given is not used here.
        CurveDrawer.drawCurve(from, to, parity, 100, samples, middle1, middle2, new Path());
        return new PointF[] {middle1, middle2};
    }
}
