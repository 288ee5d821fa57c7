/*
 * Tests board rules under Robolectric: which byte lengths LevelLoader accepts, which parity Board
 * gives edges that share both end nodes, and how a Move picks one of several such edges from the
 * finger's path. The load helper serves raw bytes through mocks, and DRAWER maps grid points to
 * fixed pixels so that finger positions can be worked out by hand.
 */
package game.klebendev.one.swipe.line.board;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Point;
import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import game.klebendev.one.swipe.line.App;

@RunWith(RobolectricTestRunner.class)
public class BoardRulesTest {
    /**
     * Serves the bytes as the asset named level through a mocked Context and AssetManager, so a
     * level layout can be tried without a file in assets.
     */
    private static Board load(byte... data) throws IOException {
        Context context = mock(Context.class);
        AssetManager assets = mock(AssetManager.class);
        when(context.getAssets()).thenReturn(assets);
        // A spy keeps the stream's real behaviour while letting the close call be verified below.
        ByteArrayInputStream stream = spy(new ByteArrayInputStream(data));
        when(assets.open("level")).thenReturn(stream);
        Board board = LevelLoader.loadBoard(context, "level");
        // The asset is closed once it has been read, whatever it holds.
        verify(stream).close();
        return board;
    }

    @Test
    public void levelLoaderTakesOnlyFilesOfTheExactLength() throws IOException {
        Board shipped = LevelLoader.loadBoard(App.context(), "niveles/serie_001/nivel_004");
        assertEquals(3, shipped.getNodeCount());
        assertEquals(4, shipped.getEdgeCount());

        // Two nodes and one one-way edge take exactly 9 bytes.
        Board exact = load((byte) 2, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) 1, (byte) 1, (byte) 0, (byte) 1);
        assertEquals(2, exact.getNodeCount());
        assertEquals(1, exact.getEdgeCount());
        assertEquals(1, exact.getEdge(0).from);
        assertTrue(exact.getEdge(0).directed);
        // Eight bytes here and ten on the next line both give null, so the length must match
        // exactly.
        assertNull(load((byte) 2, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) 1, (byte) 1, (byte) 0));
        assertNull(load((byte) 2, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 0));
        assertNull(load((byte) 2, (byte) 0, (byte) 0));
        assertNull(load());
        // A single zero byte is accepted as a board with no nodes, while no bytes at all give
        // null.
        assertEquals(0, load((byte) 0).getNodeCount());
        // An edge to a node that isn't there is dropped.
        assertEquals(0, load((byte) 2, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) 1, (byte) 0, (byte) 5, (byte) 0)
                .getEdgeCount());
    }

    @Test
    public void parallelLinesGetParitiesThatTellThemApart() {
        Board board = new Board();
        board.addNode(0, 0);
        board.addNode(2, 0);
        board.addNode(1, 2);
        // A node on a point already taken is refused with -1.
        assertEquals(-1, board.addNode(1, 2));
        board.addEdge(0, 1, false);
        board.addEdge(1, 2, false);
        // Runs opposite to edge 0 yet pairs with it, getting 1 to its -1.
        board.addEdge(1, 0, true);
        board.addEdge(2, 0, false);
        board.addEdge(0, 2, false);
        board.addEdge(2, 0, false);
        int[] parities = new int[board.getEdgeCount()];
        for (int i = 0; i < parities.length; i++) {
            parities[i] = board.getParity(i);
        }
        // A pair, whichever way each runs, bends to both sides; of three, the first stays straight.
        assertArrayEquals(new int[] {-1, 0, 1, 0, -1, 1}, parities);
    }

    /** Screen points 100 px per grid step. */
    private static final Move.Drawer DRAWER = new Move.Drawer() {
        @Override
        public PointF toScreen(Point dot, PointF result) {
            // Centres each dot in a 100 px cell: grid (0, 0) gives (50, 50) and (2, 0) gives (250,
            // 50).
            result.set(dot.x * 100 + 50, dot.y * 100 + 50);
            return result;
        }

        @Override
        public float getScale() {
            return 1;
        }
    };

    @Test
    public void theFingersApproachChoosesAmongParallelLines() {
        Board board = new Board();
        board.addNode(0, 0);
        board.addNode(2, 0);
        for (int i = 0; i < 3; i++) {
            // Three edges between nodes 0 and 1 get parities 0, -1 and 1, so they are drawn apart
            // and only the finger's path tells them apart.
            board.addEdge(0, 1, false);
        }
        for (int edge = 0; edge < 3; edge++) {
            Move move = new Move(board, DRAWER);
            // (50, 50) is node 0's screen point under DRAWER, where the move starts.
            move.updateFinger(50, 50);
            move.moveTo(0);
            for (PointF point : App.alongEdge(DRAWER, board, edge)) {
                move.updateFinger(point.x, point.y);
            }
            move.moveTo(1);
            assertTrue(move.isCorrect());
            // getEdgeIndex(0) must be the edge traced, not just any edge joining nodes 0 and 1.
            assertEquals("edge " + edge, edge, move.getEdgeIndex(0));
        }
    }
}
