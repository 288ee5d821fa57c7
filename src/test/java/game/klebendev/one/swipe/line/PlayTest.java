/*
 * Plays levels end to end through the level list. App.play opens a level's game screen, App.touch
 * sends finger events at node centres, and the current stroke is read from
 * board.getJuego().getMove(). The tests cover the list grid and what solving a level changes in
 * it, the rules for wrong steps and for lifting the finger, restoring a stroke after the screen is
 * created again, and choosing between two lines joining the same nodes by the finger's path.
 * Finishing a level writes the solved file and shows a dialog whose OK button finishes the game
 * screen.
 */
package game.klebendev.one.swipe.line;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import game.klebendev.one.swipe.line.activities.Game_Play_Activity;
import game.klebendev.one.swipe.line.activities.Select_Level_Activity;
import game.klebendev.one.swipe.line.board.Game;
import game.klebendev.one.swipe.line.board.Move;
import game.klebendev.one.swipe.line.views.TableroView.TableroView;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    private static int backgroundOf(View view) {
        // Resource id of the drawable the view's background was created from.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void aLevelFromTheListIsPlayedToTheEndAndThenShownSolved() throws Exception {
        Select_Level_Activity list = App.levelList();
        assertEquals(list.getString(R.string.toolbar_select_level), list.getSupportActionBar().getTitle());
        RecyclerView cells = list.findViewById(R.id.elegir_nivel_recycler_view);
        // Three columns, with six cells laid out, all unsolved before play.
        assertEquals(3, ((GridLayoutManager) cells.getLayoutManager()).getSpanCount());
        assertEquals(6, cells.getChildCount());
        int previewWidth = list.getResources().getDimensionPixelSize(R.dimen.ancho_minimo_preview);
        for (int i = 0; i < 6; i++) {
            View cell = cells.getChildAt(i);
            assertEquals(String.valueOf(i + 1), ((TextView) cell.findViewById(R.id.nivel_textview_nivel)).getText());
            ImageView preview = cell.findViewById(R.id.nivel_preview);
            // Preview bitmaps are as wide as the minimum preview width dimension.
            assertEquals(previewWidth, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());
            assertEquals(R.drawable.fondo_nivel_no_resuelto, backgroundOf(cell));
            assertEquals(R.drawable.marco_nivel_imageview_no_resuelto, backgroundOf(preview));
        }

        TableroView board = App.play(list, 1);
        Game_Play_Activity game = (Game_Play_Activity) board.getContext();
        Intent extras = game.getIntent();
        // The game screen gets its level, folder number and level file path as extras; level 1 of
        // folder 1 reads niveles/serie_001/nivel_001.
        assertEquals(1, extras.getIntExtra("Game_Play_Activity.keylevel", -1));
        assertEquals(1, extras.getIntExtra("Game_Play_Activity.keylevelfolder", -1));
        assertEquals("niveles/serie_001/nivel_001", extras.getStringExtra("Game_Play_Activity.keylevelArchive"));
        assertEquals("Level 1", game.getSupportActionBar().getTitle());
        // The outer nodes sit one radius inside the board's margin, so their circles stay clear of it.
        float radius = game.getResources().getDimension(R.dimen.radio_vertice);
        // For example, with a board 1000 px wide the margin is round(100) = 100, so a radius of 20
        // puts node 0 at x = 120.
        assertEquals(Math.round(board.getWidth() * .1f) + radius, App.nodeOnScreen(board, 0).x, 0.01f);

        // The board must accept the down event for the stroke to start at node 0.
        assertTrue(App.touch(board, MotionEvent.ACTION_DOWN, 0));
        App.touch(board, MotionEvent.ACTION_MOVE, 1);
        App.touch(board, MotionEvent.ACTION_MOVE, 2);
        Move move = board.getJuego().getMove();
        // 0 to 1 to 2 draws two of the triangle's three lines, and the length counts lines drawn.
        assertEquals(2, move.getLength());
        // Going back to 0 takes the last line, which ends the game.
        App.touch(board, MotionEvent.ACTION_MOVE, 0);
        assertEquals(Game.GameState.PARTIDA_TERMINADA, board.getJuego().getState());

        byte[] stored = Files.readAllBytes(new File(game.getFilesDir(), "resueltos/serie_001").toPath());
        // One byte per level of series 1: the first, level 1, is now 1 and the other five stay 0.
        assertArrayEquals(new byte[] {1, 0, 0, 0, 0, 0}, stored);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(game.getString(R.string.dialog_result_level),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Not cancellable, so only the OK button closes it.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs tasks already posted, including the one that finishes the game screen.
        App.idleFor(0);
        assertTrue(game.isFinishing());

        // The list is resumed by hand, and 100 ms of looper time lets it redraw its cells; only
        // cell 0 turns solved.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        App.idleFor(100);
        assertEquals(R.drawable.fondo_nivel_resuelto, backgroundOf(cells.getChildAt(0)));
        assertEquals(R.drawable.marco_nivel_imageview_resuelto,
                backgroundOf(cells.getChildAt(0).findViewById(R.id.nivel_preview)));
        assertEquals(R.drawable.fondo_nivel_no_resuelto, backgroundOf(cells.getChildAt(1)));
    }

    @Test
    public void wrongMovesAreMarkedAndLiftingTheFingerClearsTheStroke() throws Exception {
        // Level 3: 0 -> 1 is one-way, 1 - 2 and 2 - 0 go both ways.
        TableroView board = App.play(App.levelList(), 3);
        // The test keeps this one Move and reads its live state after every touch.
        Move move = board.getJuego().getMove();
        // Clears earlier sounds so the error count below starts from zero.
        App.soundPool().clearPlayed();

        App.touch(board, MotionEvent.ACTION_DOWN, 1);
        assertEquals(1, move.getStartNode());
        // 1 to 0 goes against the one-way line: marked wrong, the current node becomes 0, but no
        // line is added.
        App.touch(board, MotionEvent.ACTION_MOVE, 0);
        assertFalse(move.isCorrect());
        assertEquals(0, move.getCurrentNode());
        assertEquals(0, move.getLength());
        // Staying on the wrong node reports it once.
        App.touch(board, MotionEvent.ACTION_MOVE, 0);
        // Two moves onto 0, yet a single error playback.
        assertEquals(1, App.soundPool().getResourcePlaybacks(R.raw.error).size());

        // Reaching 2 clears the wrong mark and adds one line; the check that follows relies on
        // that line being 1 - 2.
        App.touch(board, MotionEvent.ACTION_MOVE, 2);
        assertTrue(move.isCorrect());
        assertEquals(1, move.getLength());
        // 2 - 1 is used already: no free line joins them.
        App.touch(board, MotionEvent.ACTION_MOVE, 1);
        assertFalse(move.isCorrect());
        assertEquals(1, move.getCurrentNode());
        assertEquals(1, move.getLength());
        // Off every node the stroke stays as drawn.
        App.touchAt(board, MotionEvent.ACTION_MOVE, 1, 1);
        assertTrue(move.isCorrect());
        assertEquals(1, move.getLength());

        App.touchAt(board, MotionEvent.ACTION_UP, 1, 1);
        // Lifting the finger anywhere empties the stroke: length 0, and start node -1 for no
        // stroke, while the game keeps going.
        assertEquals(0, move.getLength());
        assertEquals(-1, move.getStartNode());
        assertEquals(Game.GameState.JUGANDO, board.getJuego().getState());
    }

    @Test
    public void aStrokeInProgressIsKeptWhenTheGameScreenIsCreatedAgain() throws Exception {
        // Level 1 is a triangle 0 - 1 - 2.
        TableroView board = App.play(App.levelList(), 1);
        Game_Play_Activity game = (Game_Play_Activity) board.getContext();
        App.touch(board, MotionEvent.ACTION_DOWN, 0);
        App.touch(board, MotionEvent.ACTION_MOVE, 1);
        Bundle saved = new Bundle();
        // The state is saved mid-stroke, after 0 to 1 has been drawn.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(game, saved);

        // A new game screen built from the same intent and the saved bundle, then given its
        // surface and first draw through show.
        board = App.show(Robolectric.buildActivity(Game_Play_Activity.class, game.getIntent()).setup(saved).get());
        Move move = board.getJuego().getMove();
        assertEquals(1, move.getLength());
        assertEquals(1, move.getEndNode());
        // Finishing needs all three lines, so the restored 0 - 1 must count together with 1 - 2
        // and 2 - 0 drawn from node 1.
        App.touch(board, MotionEvent.ACTION_DOWN, 1);
        App.touch(board, MotionEvent.ACTION_MOVE, 2);
        App.touch(board, MotionEvent.ACTION_MOVE, 0);
        assertEquals(Game.GameState.PARTIDA_TERMINADA, board.getJuego().getState());
    }

    @Test
    public void parallelLinesAreToldApartByTheFingersApproach() throws Exception {
        // Level 4: two lines join 0 and 1, then 1 - 2 and 2 - 0.
        TableroView board = App.play(App.levelList(), 4);
        Game game = board.getJuego();
        // Game is passed as the Move.Drawer, and edges 0 and 1 are the two lines joining nodes 0
        // and 1.
        PointF[] first = App.alongEdge(game, game.getBoard(), 0);
        PointF[] second = App.alongEdge(game, game.getBoard(), 1);

        App.touch(board, MotionEvent.ACTION_DOWN, 0);
        // The finger goes from node 0 through edge 1's points in from-to order and reaches node 1,
        // so that step takes edge 1.
        App.touchAt(board, MotionEvent.ACTION_MOVE, second[0].x, second[0].y);
        App.touchAt(board, MotionEvent.ACTION_MOVE, second[1].x, second[1].y);
        App.touch(board, MotionEvent.ACTION_MOVE, 1);
        // Back to node 0 through edge 0's points in reverse order, so that step takes edge 0.
        App.touchAt(board, MotionEvent.ACTION_MOVE, first[1].x, first[1].y);
        App.touchAt(board, MotionEvent.ACTION_MOVE, first[0].x, first[0].y);
        App.touch(board, MotionEvent.ACTION_MOVE, 0);
        // getEdgeIndex(i) is the line used by step i: edge 1 first, then edge 0, which is the
        // opposite of their index order.
        assertEquals(1, game.getMove().getEdgeIndex(0));
        assertEquals(0, game.getMove().getEdgeIndex(1));

        // 0 to 2 to 1 takes the two remaining lines, ending the level.
        App.touch(board, MotionEvent.ACTION_MOVE, 2);
        App.touch(board, MotionEvent.ACTION_MOVE, 1);
        assertEquals(Game.GameState.PARTIDA_TERMINADA, game.getState());
        // Level 4 would show an interstitial first; none is loaded, so OK closes the game.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the posted task that finishes the game screen.
        App.idleFor(0);
        assertTrue(((Game_Play_Activity) board.getContext()).isFinishing());
    }
}
