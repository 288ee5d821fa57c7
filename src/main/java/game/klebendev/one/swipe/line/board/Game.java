/*
 * Runs one level: it loads the Board from an asset, registers itself with the view, and owns a
 * Move for which it acts as Drawer by forwarding to the view. Touches arrive through touchNode,
 * cancelMove and endTouch, each locking the Move, and outcomes go to the GameListener. The state
 * goes from INICIANDO to JUGANDO through startPlaying, and to PARTIDA_TERMINADA once the move uses
 * every edge or finishGame is called.
 */
package game.klebendev.one.swipe.line.board;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;

import game.klebendev.one.swipe.line.views.TableroView.TableroView;

public class Game implements Move.Drawer
{

    private GameState state;

    private GameListener listener;

    private Board board;

    private final Move move;

    /**
     * Holds the node of the last rejected touch, or -1 after an accepted one, so that
     * onNodeChanged fires once per newly touched wrong node.
     */
    private int lastIndex;

    private TableroView view;

    public Game(Context context, String assetName, TableroView view, GameListener listener)
    {
        this.listener = listener;

        board = LevelLoader.loadBoard(context, assetName);

        this.view = view;
        this.view.setJuego(this);

        state = GameState.INICIANDO;

        move = new Move(board, this);
    }

    @Override
    public PointF toScreen(Point dot, PointF result)
    {
        return view.getDrawer().toScreen(dot, result);
    }

    @Override
    public float getScale()
    {
        return view.getDrawer().getScale();
    }

    public Move getMove()
    {
        return move;
    }

    /**
     * A longer move, or an accepted touch on a node other than the previous end, gives onLineEnd.
     * A rejected touch gives onNodeChanged unless it repeats lastIndex. Using every edge ends the
     * game, so on a board with no edges the first touch already ends it.
     */
    public void touchNode(int index)
    {
        // Lock access to the object
        //
        synchronized (move)
        {
            int lengthBefore = move.getLength();
            int endBefore = move.getEndNode();

            move.moveTo(index);

            if (move.getLength() == board.getEdgeCount())
            {
                state = GameState.PARTIDA_TERMINADA;
            }

            if (move.getLength() > lengthBefore)
            {
                // A new edge was added to the move, forget the last node
                //
                if (listener != null)
                {
                    listener.onLineEnd();
                }
                lastIndex = -1;
            }
            else if ((move.isCorrect()) && (index != endBefore))
            {
                // Correct touch away from the previous end node, forget the last node
                //
                if (listener != null)
                {
                    listener.onLineEnd();
                }
                lastIndex = -1;
            }
            else if (!move.isCorrect())
            {
                if ((index != lastIndex) && (listener != null))
                {
                    listener.onNodeChanged();
                }
                lastIndex = index;
            }
            if ((state == GameState.PARTIDA_TERMINADA) && (listener != null))
            {
                listener.onGameOver();
            }
        }
    }

    public void saveState(Bundle bundle)
    {
        if (bundle != null)
        {
            bundle.putInt("com.alcamasoft.onetouchdraw.Juego.estado", state.ordinal());
            move.saveState(bundle);
        }
    }

    public Board getBoard()
    {
        return board;
    }

    public void restoreState(Bundle bundle)
    {
        if (bundle != null)
        {
            // A stored ordinal outside GameState's range makes this array access throw.
            state = GameState.values()[bundle.getInt(
                    "com.alcamasoft.onetouchdraw.Juego.estado",
                    GameState.INICIANDO.ordinal()
            )];

            if (state == GameState.PARTIDA_TERMINADA)
            {
                finishGame();
            }

            move.restoreState(bundle);
        }
    }

    public GameState getState()
    {
        return state;
    }

    public void cancelMove()
    {
        // Lock access to the object
        //
        synchronized (move)
        {
            move.moveTo(-1);
            lastIndex = -1;
        }
    }

    /**
     * Lifting the finger discards the partial path only while playing, so a finished game keeps
     * its completed path.
     */
    public void endTouch()
    {
        if (state == GameState.JUGANDO)
        {
            // Lock access to the object
            //
            synchronized (move)
            {
                move.reset();
            }
        }
    }

    public void startPlaying()
    {
        move.reset();
        state = GameState.JUGANDO;
    }

    public void finishGame()
    {
        state = GameState.PARTIDA_TERMINADA;
    }

    public enum GameState
    {
        INICIANDO,
        JUGANDO,
        PARTIDA_TERMINADA,
    }

    public interface GameListener
    {
        void onLineEnd();

        void onNodeChanged();

        void onGameOver();
    }
}
