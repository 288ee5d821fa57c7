/*
 * Builds a Board from bytes laid out as a node count N, then N (x, y) pairs, then an edge count M
 * at offset 2N+1, then M triples of from, to and directed (>0). It returns null for a missing or
 * empty asset or a length other than 1+2N+1+3M. A first byte of 0 gives an empty board.
 */
package game.klebendev.one.swipe.line.board;

import android.content.Context;

import game.klebendev.one.swipe.line.storage.AssetReader;

public class LevelLoader
{
    public static Board loadBoard(Context context, String levelName)
    {
        Board board = null;
        byte[] data = AssetReader.readAsset(context, levelName);
        if ((data != null) && (data.length != 0))
        {
            if (data[0] == 0)
            {
                board = new Board();
            }
            else if (data.length >= (2 + 2 * data[0]))
            {
                if (data.length == (1 + 2 * data[0] + 1 + data[2 * data[0] + 1] * 3))
                {
                    board = new Board();

                    int index = 1;

                    for (int i = 0; i < data[0]; i++)
                    {
                        byte x = data[index++];
                        byte y = data[index++];

                        board.addNode(x, y);
                    }

                    index++;

                    for (int i = 0; i < data[2 * data[0] + 1]; i++)
                    {
                        byte from = data[index++];
                        byte to = data[index++];
                        boolean directed = data[index++] > 0;

                        board.addEdge(from, to, directed);
                    }
                }
            }
        }

        return board;
    }
}
