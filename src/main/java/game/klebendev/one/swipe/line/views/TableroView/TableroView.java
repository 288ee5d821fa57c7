/*
 * SurfaceView that shows a Game's board and turns touches into game calls. surfaceCreated builds a
 * TableroDrawer for the game's board, so setJuego must come first. The next onDraw pushes the view
 * size into the drawer, then draws the cached board and the live move overlay. Touches are
 * accepted only while the game is playing and the surface exists. They follow one pointer,
 * hit-test vertices and update the finger position, and both paths lock the object getMove returns
 * around their use of the move.
 */
package game.klebendev.one.swipe.line.views.TableroView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import game.klebendev.one.swipe.line.board.Board;
import game.klebendev.one.swipe.line.board.Game;

@SuppressLint("NewApi")
public class TableroView extends SurfaceView implements SurfaceHolder.Callback {

  private Game juego;

  private TableroDrawer drawer;

  private boolean sizeDirty;

  private int activePointer;

  private PointF touchPoint;

  private boolean ready;

  public TableroView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init();
  }

  public TableroView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  public TableroView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public TableroView(Context context) {
    super(context);
    init();
  }

  protected void init() {
    touchPoint = new PointF();
    ready = false;
    getHolder().addCallback(this);
    // SurfaceView skips onDraw by default. Clearing that flag lets invalidate() reach onDraw.
    setWillNotDraw(false);
  }

  protected void handleTouch(float x, float y) {
    boolean handled = false;
    Board tablero = juego.getBoard();
    int nodeCount = tablero.getNodeCount();
    // The first vertex whose square hit box contains the touch wins. The box is 2r wide, so with r
    // 20 and a vertex at (100,100), a touch at (119,119) hits even though it lies outside the
    // circle.
    for (int i = 0; i < nodeCount && !handled; i++) {
      drawer.toScreen(tablero.getNode(i), touchPoint);
      float width = drawer.getVertexRadius() * 2;
      float height = drawer.getVertexRadius() * 2;
      if (x <= touchPoint.x + width / 2 && x >= touchPoint.x - width / 2
          && y <= touchPoint.y + height / 2 && y >= touchPoint.y - height / 2) {
        juego.touchNode(i);
        handled = true;
      }
    }
    // A touch that lands on no vertex cancels the current move.
    if (!handled) {
      juego.cancelMove();
    }
    
    synchronized (juego.getMove()) {
      juego.getMove().updateFinger(x, y);
    }
  }

  public TableroDrawer getDrawer() {
    return drawer;
  }

  public Game getJuego() {
    return juego;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (juego != null
        && juego.getState() != Game.GameState.INICIANDO && drawer !=null) {
      // The view size is read at draw time. Setting it marks the drawer dirty, so the layout and
      // bitmap are rebuilt for the new size.
      if (sizeDirty) {
        drawer.setSize(getWidth(), getHeight());
        sizeDirty = false;
      }
      drawer.draw(canvas);
      synchronized (juego.getMove()) {
        drawer.drawOverlay(canvas, juego.getMove());
      }
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent e) {
    boolean r = true;
    // Returning false outside play leaves the event unconsumed.
    if (juego != null && juego.getState() == Game.GameState.JUGANDO && ready) {
      int action = e.getAction();
      int index = e.getActionIndex();
      int pointerId = e.getPointerId(index);
      // Only the pointer that started the gesture is followed. Events from other pointers are
      // ignored until it lifts and activePointer goes back to -1.
      if (action == MotionEvent.ACTION_DOWN) {
        activePointer = pointerId;
      }
      if (pointerId == activePointer) {
        if (action == MotionEvent.ACTION_UP
            || action == MotionEvent.ACTION_CANCEL
            || action == MotionEvent.ACTION_POINTER_UP) {
          activePointer = -1;
          if (juego != null) {
            juego.endTouch();
            invalidate();
          }
        } else {
          handleTouch(e.getX(index), e.getY(index));
          invalidate();
        }
      }
    } else {
      r = false;
    }
    return r;
  }

  public void setJuego(Game juego) {
    this.juego = juego;
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width,
                             int height) {
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    drawer = new TableroDrawer(getResources());
    drawer.setTablero(juego.getBoard());
    activePointer = -1;
    sizeDirty = true;
    ready = true;
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    if (drawer != null) {
      drawer.recycle();
    }
    // Turning ready off stops touch handling once the recycled buffer is gone. Drawing then falls
    // back to direct rendering.
    ready = false;
  }

}
