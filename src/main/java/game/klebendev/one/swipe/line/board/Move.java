/*
 * Tracks the path being drawn: the edge indices used in order, the start and end nodes, and the
 * finger position. moveTo(index) looks for unused edges from the end node to index. A single match
 * is taken outright, while several parallel matches are tried, parity 0 first, against finger
 * geometry that the Drawer converts to screen space. saveState and restoreState carry the path
 * through a Bundle.
 */
package game.klebendev.one.swipe.line.board;

import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;

import game.klebendev.one.swipe.line.storage.CurveDrawer;

import java.util.ArrayList;
import java.util.Iterator;

public class Move
{
    /**
     * Indices into the Board's edges in drawing order; Game compares this list's size with the
     * edge count.
     */
    private ArrayList<Integer> edges;

    private PointF finger;

    /**
     * Trailing reference point from which isAligned and isOnSameSide measure; it is (-1, -1) until
     * updateFinger sets it.
     */
    private PointF lastFinger;

    /**
     * Scratch points that each geometric test overwrites with screen coordinates.
     */
    private PointF edgeStart;
    private PointF edgeEnd;

    private int startNode;

    private int endNode;

    /**
     * Holds the node given to the latest moveTo, including -1, whether or not it was accepted.
     */
    private int currentNode;

    private boolean correct;

    private Board board;

    private Drawer drawer;

    private ArrayList<Integer> candidates;

    public Move(Board board, Drawer drawer)
    {
        edges = new ArrayList<>();
        candidates = new ArrayList<>();
        edgeStart = new PointF();
        edgeEnd = new PointF();

        startNode = -1;
        endNode = -1;
        currentNode = -1;

        correct = false;
        this.board = board;
        this.drawer = drawer;
        this.finger = new PointF(-1, -1);
        this.lastFinger = new PointF(-1, -1);
    }

    /**
     * Accepts an edge when the line from lastFinger to the edge's endpoint at index runs along the
     * edge within about 26 degrees (|cos| ≥ 0.9), ignoring direction. If lastFinger lies on that
     * endpoint, the result is 0/0; NaN fails the comparison, so the edge is rejected.
     */
    private boolean isAligned(int index, Edge e)
    {
        PointF p1 = edgeStart;
        PointF p2 = edgeEnd;

        Point pointFrom = board.getNode(e.from);
        Point pointTo = board.getNode(e.to);

        drawer.toScreen(pointFrom, p1);
        drawer.toScreen(pointTo, p2);

        float Ax = p2.x - p1.x;
        float Ay = p2.y - p1.y;

        float Bx;
        float By;

        if (e.from == index)
        {
            Bx = (p1.x - lastFinger.x);
            By = (p1.y - lastFinger.y);
        }
        else
        {
            Bx = (p2.x - lastFinger.x);
            By = (p2.y - lastFinger.y);
        }

        float dot = Math.abs(Ax * Bx + Ay * By);

        float lA = (float) (Math.sqrt(Ax * Ax + Ay * Ay));
        float lB = (float) (Math.sqrt(By * By + Bx * Bx));

        float cosA = dot / (lB * lA);

        return cosA >= 0.9f;
    }

    /**
     * Decides by which side of the chord lastFinger lies on, with the endpoint picked by
     * CurveDrawer.isOrdered as p1. For example, with p1 (0,0), p2 (10,0) and lastFinger (5,3), d =
     * -30, which accepts a positive parity. Only the sign of parity matters.
     */
    private boolean isOnSameSide(int index, Edge e, int parity)
    {
        PointF p1 = edgeStart;
        PointF p2 = edgeEnd;

        Point pointA = board.getNode(e.from);
        Point pointB = board.getNode(e.to);

        Point dotOrdered;
        Point dotOther;

        if (CurveDrawer.isOrdered(pointA.x, pointA.y, pointB.x, pointB.y))
        {
            dotOrdered = pointB;
            dotOther = pointA;
        }
        else
        {
            dotOrdered = pointA;
            dotOther = pointB;
        }

        drawer.toScreen(dotOrdered, p1);
        drawer.toScreen(dotOther, p2);

        float d = (p2.x - p1.x) * p1.y +
                (p1.y - p2.y) * p1.x +
                ((p2.y - p1.y) * lastFinger.x +
                (p1.x - p2.x) * lastFinger.y);
        return (d >= 0 && parity < 0) ||
                (d < 0 && parity > 0);
    }

    /**
     * A single candidate is appended with no geometric check. With several, the first one in list
     * order that passes its test wins; if none passes, the path is unchanged and correct stays
     * false.
     */
    private void addCandidates(int index)
    {
        boolean found = false;
        if (candidates.size() == 1)
        {
            edges.add(candidates.get(0));
            endNode = index;
            correct = true;
        }
        else if (candidates.size() > 1)
        {
            int totalCandidates = candidates.size();

            int candidateIndex = 0;
            while ((candidateIndex < totalCandidates) && !found)
            {
                Edge e = board.getEdge(candidates.get(candidateIndex));
                int parity = board.getParity(candidates.get(candidateIndex));
                if (parity == 0)
                {
                    found = isAligned(index, e);
                }
                else
                {
                    found = isOnSameSide(index, e, parity);
                }
                if (found)
                {
                    edges.add(candidates.get(candidateIndex));
                    endNode = index;
                    correct = true;
                }
                candidateIndex++;
            }
        }
    }

    public void reset()
    {
        startNode = -1;
        endNode = -1;
        edges.clear();
        finger.set(-1, -1);
        correct = false;
        currentNode = -1;
    }

    /**
     * lastFinger catches up to the previous finger only when the new point is more than 2×scale
     * from it (beyond 20 at scale 10), so the point keeps enough distance to show direction. The
     * first call copies finger while it is still (-1, -1), so lastFinger is really set on the next
     * call.
     */
    public void updateFinger(float x, float y)
    {
        // If last finger position is not initialized, do it now
        //
        if (lastFinger.equals(-1, -1))
        {
            lastFinger.set(finger);
        }
        else if (Math.hypot(x - lastFinger.x, y - lastFinger.y) >
                (drawer.getScale() * 2))
        {
            lastFinger.set(finger);
        }

        finger.set(x, y);
    }

    /**
     * Index -1 cancels and leaves the path as it is. The first node starts the path, and touching
     * the current end again is accepted. Otherwise every unused edge from endNode to index, or
     * reversed if undirected, becomes a candidate, and all edges are scanned because correct is
     * false throughout the loop.
     */
    public void moveTo(int index)
    {
        currentNode = index;

        if (index == -1)
        {
            correct = true;
        }
        else
        {
            correct = false;
            if (startNode == -1)
            {
                startNode = index;
                endNode = index;
                correct = true;
            }
            else if (endNode == index)
            {
                correct = true;
            }
            else
            {
                int numEdges = board.getEdgeCount();
                int edgeIndex = 0;

                candidates.clear();

                while ((edgeIndex < numEdges) && !correct)
                {
                    if (!edges.contains(edgeIndex))
                    {
                        boolean match = false;
                        Edge e = board.getEdge(edgeIndex);

                        if ((e.from == endNode) && (e.to == index))
                        {
                            match = true;
                        }
                        else if ((e.to == endNode) && (e.from == index) && (!e.directed))
                        {
                            match = true;
                        }

                        if (match)
                        {
                            // Edges with parity 0 are tried first
                            //
                            if (board.getParity(edgeIndex) == 0)
                            {
                                // Front insertion means a later parity-0 match is tried before an
                                // earlier one.
                                candidates.add(0, edgeIndex);
                            }
                            else
                            {
                                candidates.add(candidates.size(), edgeIndex);
                            }
                        }
                    }
                    edgeIndex++;
                }
                addCandidates(index);
            }
        }
    }

    /**
     * lastFinger and currentNode are not stored, so restoreState leaves them as they were.
     */
    void saveState(Bundle bundle)
    {
        if (bundle != null)
        {
            bundle.putInt("game.klebendev.one.swipe.line.Jugada.inicio", startNode);
            bundle.putInt("game.klebendev.one.swipe.line.Jugada.final", endNode);
            bundle.putBoolean("game.klebendev.one.swipe.line.Jugada.correcto", correct);
            bundle.putFloat("game.klebendev.one.swipe.line.Jugada.dedoX", finger.x);
            bundle.putFloat("game.klebendev.one.swipe.line.Jugada.dedoY", finger.y);
            bundle.putIntegerArrayList("game.klebendev.one.swipe.line.Jugada.lista", edges);
        }
    }


    /**
     * Returns -1 for an empty path; a non-empty path throws for an out-of-range index.
     */
    public int getEdgeIndex(int index)
    {
        if (edges.isEmpty())
        {
            return -1;
        }
        else
        {
            return edges.get(index);
        }
    }

    public PointF getFinger()
    {
        return finger;
    }

    void restoreState(Bundle bundle)
    {
        if (bundle != null)
        {
            startNode = bundle.getInt("game.klebendev.one.swipe.line.Jugada.inicio", -1);
            endNode = bundle.getInt("game.klebendev.one.swipe.line.Jugada.final", -1);
            correct = bundle.getBoolean("game.klebendev.one.swipe.line.Jugada.correcto", false);

            finger.set(bundle.getFloat("game.klebendev.one.swipe.line.Jugada.dedoX", -1),
                    bundle.getFloat("game.klebendev.one.swipe.line.Jugada.dedoY", -1));

            // Without a stored list, the current edges are kept.
            ArrayList<Integer> list = bundle.getIntegerArrayList("game.klebendev.one.swipe.line.Jugada.lista");
            if (list != null)
            {
                // If the bundle contains an edge list, it replaces the current one
                //
                edges.clear();
                edges = list;
            }
        }
    }

    public boolean isCorrect()
    {
        return correct;
    }

    public boolean isConnectedTo(int index)
    {
        boolean connected;

        if (startNode == index)
        {
            connected = true;
        }
        else
        {
            Iterator<Integer> i = edges.iterator();
            if (i.hasNext())
            {
                // Any non-empty move counts as connected
                //
                Edge e = board.getEdge(i.next());
                if ((e.from != index) && (e.to == index))
                {
                }
                connected = true;
            }
            else
            {
                connected = false;
            }
        }
        return connected;
    }

    public int getCurrentNode()
    {
        return currentNode;
    }

    public int getLength()
    {
        return edges.size();
    }

    public int getStartNode()
    {
        return startNode;
    }

    public int getEndNode()
    {
        return endNode;
    }

    /**
     * Game implements this by forwarding both calls to its view's drawer.
     */
    public interface Drawer
    {
        PointF toScreen(Point dot, PointF result);

        float getScale();
    }
}
