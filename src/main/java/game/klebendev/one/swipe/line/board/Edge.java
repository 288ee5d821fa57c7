/*
 * Stores an edge's two node indices and a directed flag, which restricts Move to going from → to.
 */
package game.klebendev.one.swipe.line.board;

public class Edge
{
    public int     from;
    public int     to;
    public boolean directed;

    Edge(int from, int to, boolean directed)
    {
        this.from = from;
        this.to = to;
        this.directed = directed;
    }
}
