/*
 * Draws the live move on top of the board. Edges already taken get the used look and arrows. A
 * drag line runs from the move's end node to the finger while unused edges remain. The vertices
 * are drawn last so they cover the lines. The owner TableroDrawer supplies positions, paths and
 * sizes, so its layout must be current, which drawOverlay ensures by rebuilding when dirty.
 */
package game.klebendev.one.swipe.line.views.TableroView;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;

import game.klebendev.one.swipe.line.board.Board;
import game.klebendev.one.swipe.line.board.Move;

class TrazoDrawer {
    private TableroDrawer owner;

    private Path path;

    private void drawDragLine(Canvas canvas, Move move) {
        PointF finger = move.getFinger();
        // A finger coordinate of -1 means there is no finger position to draw toward.
        if (finger.x == -1f || finger.y == -1f) {
            return;
        }
        PointF startPoint = owner.toScreen(
                owner.getTablero().getNode(move.getEndNode()), this.startPoint);
        // The one Path is reset and reused for every drag line.
        path.reset();
        path.moveTo(startPoint.x, startPoint.y);
        path.lineTo(finger.x, finger.y);

        float width = owner.getArrowLength();
        if (move.isCorrect()) {
            AristaPainter.drawFingerEdge(owner.getResources(), canvas, path, width);
        } else {
            AristaPainter.drawBadEdge(owner.getResources(), canvas, path, width);
        }
    }

    TrazoDrawer(TableroDrawer owner) {
        path = new Path();
        this.owner = owner;
    }

    private void drawUsedEdge(Canvas canvas, int edge) {
        AristaPainter.drawUsedEdge(owner.getResources(), canvas, owner.getPaths().get(edge),
                owner.getArrowLength());
        FlechaPainter.draw(FlechaPainter.Estado.USADA, canvas, owner, edge);
    }

    private PointF startPoint = new PointF();

    private PointF vertexPoint = new PointF();

    /**
     * Dibuja un camino.
     */
    void drawEdges(Canvas canvas, Move move) {
        // A start node of -1 means no move has begun, so nothing is drawn.
        if (move.getStartNode() == -1) return;
        // Dibuja los arcos usados.
        int edgeCount = move.getLength();
        for (int i = 0; i < edgeCount; i++) {
            drawUsedEdge(canvas, move.getEdgeIndex(i));
        }

        if (move.getLength() < owner.getTablero().getEdgeCount()) {
            drawDragLine(canvas, move);
        }

        // Dibuja los vertices usados.
        Board tablero = owner.getTablero();
        int cantVertices = tablero.getNodeCount();
        // When the move is incorrect, its current node is marked as the error. -1 matches no
        // vertex.
        int errorNode = !move.isCorrect() ? move.getCurrentNode() : -1;

        for (int i = 0; i < cantVertices; i++) {
            PointF vertexPoint = owner.toScreen(tablero.getNode(i), this.vertexPoint);
            float radius = owner.getVertexRadius();
            float borderWidth = owner.getBorderWidth();
            
            // Priority is error, then start, then connected. Vertices that fit none of these are
            // left as the board layer drew them.
            if (i == errorNode) {
                VerticeDrawer.drawIncorrectVertex(owner.getResources(), canvas, vertexPoint.x, vertexPoint.y, radius);
            } else if (i == move.getStartNode()) {
                VerticeDrawer.drawInitialVertex(owner.getResources(), canvas, vertexPoint.x, vertexPoint.y, radius, borderWidth);
            } else if (move.isConnectedTo(i)) {
                VerticeDrawer.drawUsedVertex(owner.getResources(), canvas, vertexPoint.x, vertexPoint.y, radius, borderWidth);
            }
        }
    }
}
