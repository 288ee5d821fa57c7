/*
 * Holds a level's graph as a list of node positions and a list of edges that refer to nodes by
 * index. It also derives a per-edge parity that tells apart edges joining the same pair of nodes.
 * LevelLoader fills the board through addNode and addEdge, Game and Move read it by index, and
 * centerOn shifts the nodes in place. Parities are computed on the first getParity call and then
 * cached.
 */
package game.klebendev.one.swipe.line.board;

import android.graphics.Point;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class Board
{
    /**
     * Insertion order defines each edge's index for getEdge, getParity and Move's path, and
     * repeated node pairs are allowed.
     */
    private List<Edge> edges;
    private List<Point> nodes;
    private int[] edgeParity;

    public Board()
    {
        edges = new LinkedList<>();
        nodes = new LinkedList<>();
    }

    /**
     * Groups edges that join the same two nodes in either direction, then numbers each group. In
     * an odd-sized group the first edge gets 0 and the rest alternate -1, 1, -2, 2 and so on. For
     * example, three parallel edges get 0, -1, 1, two get -1, 1, and a lone edge gets 0.
     */
    private int[] computeParity()
    {
        int[] result;
        if (edgeParity != null)
        {
            result = edgeParity;
        }
        else
        {
            edgeParity = new int[edges.size()];
            Arrays.fill(edgeParity, 0);

            // Get connected subsets
            //
            boolean[] edgeProcessed = new boolean[edges.size()];

            Arrays.fill(edgeProcessed, false);

            LinkedList<List<Integer>> components = new LinkedList<>();

            int index = 0;
            int innerIndex = 0;

            for (Edge e : edges)
            {
                // An edge already taken into an earlier group is skipped, so each edge lands in
                // exactly one group, led by its lowest index.
                if (!edgeProcessed[index])
                {
                    List<Integer> component = new LinkedList<>();
                    component.add(index);

                    edgeProcessed[index] = true;
                    components.add(component);

                    innerIndex = 0;
                    for (Edge c : edges)
                    {
                        // Avoid processing an edge twice
                        //
                        if (e == c)
                        {
                            // Do nothing
                            //
                        }
                        else if (edgeProcessed[innerIndex])
                        {
                            // Do nothing
                            //
                        }
                        else if (((e.from == c.from) && (e.to == c.to)) ||
                                ((e.from == c.to) && (e.to == c.from)))
                        {
                            component.add(innerIndex);
                            edgeProcessed[innerIndex] = true;
                        }
                        innerIndex++;
                    }
                }
                index++;
            }

            // Assign parities to each group of edges in component
            //
            for (List<Integer> component : components)
            {
                int cont = -1;
                int size = component.size();

                ListIterator<Integer> iterator = component.listIterator();

                if (size % 2 == 1)
                {
                    cont = 0;
                    edgeParity[iterator.next()] = cont;
                    cont = -1;
                }

                while (iterator.hasNext())
                {
                    edgeParity[iterator.next()] = cont;
                    // The magnitude grows only after a positive value, before the sign flips,
                    // giving -1 → 1 → -2 → 2.
                    if (cont > 0)
                    {
                        cont++;
                    }
                    cont *= -1;
                }
            }
            result = edgeParity;
        }
        return result;
    }

    public int getNodeCount()
    {
        return nodes.size();
    }

    /**
     * Returns the new index, or -1 without adding anything when a node with the same x and y
     * already exists.
     */
    int addNode(int x, int y)
    {
        Point point = new Point(x, y);
        int index;

        // Do not add repeated nodes
        //
        if (nodes.contains(point))
        {
            index = -1;
        }
        else
        {
            nodes.add(point);
            index = nodes.size() - 1;
        }
        return index;
    }

    public Point getNode(int index)
    {
        return (index >= 0) && (index < nodes.size()) ? nodes.get(index) : null;
    }

    /**
     * Returns false for an endpoint that is not an existing node index; parallel edges may be
     * added freely.
     */
    boolean addEdge(int from, int to, boolean directed)
    {
        boolean result;

        if ((from < 0) || (to < 0) || (from >= nodes.size()) || (to >= nodes.size()))
        {
            result = false;
        }
        else
        {
            edges.add(new Edge(from, to, directed));
            result = true;
        }

        return result;
    }

    public int getEdgeCount()
    {
        return edges.size();
    }

    public Edge getEdge(int index)
    {
        return (index >= 0) && (index < edges.size()) ? edges.get(index) : null;
    }

    /**
     * Centres the inclusive bounding box in width by height. For example, x values 2..6 give
     * boardWidth 5, and with width 11 newMinX is 3, so every x shifts by +1. The Points are
     * changed in place, so points already returned by getNode move too.
     */
    public void centerOn(int width, int height)
    {
        int minX = 0;
        int minY = 0;
        int maxX = 0;
        int maxY = 0;
        boolean first = true;

        for (Point p : nodes)
        {
            if (first)
            {
                minX = p.x;
                maxX = p.x;
                minY = p.y;
                maxY = p.y;
                first = false;
            }
            else
            {
                if (p.x < minX)
                {
                    minX = p.x;
                }
                if (p.x > maxX)
                {
                    maxX = p.x;
                }
                if (p.y < minY)
                {
                    minY = p.y;
                }
                if (p.y > maxY)
                {
                    maxY = p.y;
                }
            }
        }

        int boardWidth = maxX - minX + 1;
        int boardHeight = maxY - minY + 1;

        int newMinX = (width - boardWidth) / 2;
        int newMinY = (height - boardHeight) / 2;

        for (Point p : nodes)
        {
            p.x += newMinX - minX;
            p.y += newMinY - minY;
        }
    }

    /**
     * The index must lie in 0..getEdgeCount()-1, or the array access throws.
     */
    public int getParity(int index)
    {
        return computeParity()[index];
    }
}
