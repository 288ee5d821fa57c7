/*
 * Draws the board's static layer. Every edge is drawn first in its unused look, with an arrow when
 * it is directed, and every vertex is then drawn on top so the vertices cover the edge ends. Edge
 * index i reads the i-th entry of the drawer's paths and segments, so prepare must already have
 * built them.
 */
package game.klebendev.one.swipe.line.views.TableroView;

import android.graphics.Canvas;
import android.graphics.PointF;

public class BoardRenderer {
    /**
     * Reused by every drawVertex call, so the point it returns is valid only until the next call.
     */
    private static PointF tmpPoint = new PointF();

    private static void drawUnusedEdge(Canvas canvas, TableroDrawer board, int edge) {
        // The arrow length doubles as the edge stroke width, so edge thickness grows with the
        // vertex radius.
        AristaPainter.drawUnusedEdge(board.getResources(), canvas, board.getPaths().get(edge),
                board.getArrowLength());
        FlechaPainter.draw(FlechaPainter.Estado.NO_USADA, canvas, board, edge);
    }

    public static void drawAll(TableroDrawer board, Canvas canvas) {
        int cantArcos = board.getTablero().getEdgeCount();

        for (int i = 0; i < cantArcos; i++) {
            drawUnusedEdge(canvas, board, i);
        }

        int cantVertices = board.getTablero().getNodeCount();
        for (int i = 0; i < cantVertices; i++) {
            drawVertex(canvas, board, i);
        }
    }

    private static void drawVertex(Canvas canvas, TableroDrawer board, int i) {
        PointF vertexPoint = board.toScreen(board.getTablero().getNode(i), tmpPoint);
        float radius = board.getVertexRadius();
        float borderWidth = board.getBorderWidth();
        VerticeDrawer.drawVertex(board.getResources(), canvas, vertexPoint.x, vertexPoint.y, radius, borderWidth);
    }
}
