/*
 * Turns a Board of grid vertices into screen geometry and draws it. computeLayout fits the board's
 * column-by-row box inside the view minus a margin and derives per-axis scales. toScreen maps a
 * vertex through that layout. buildPaths stores one Path and one two-point segment per edge, in
 * edge order. The static layer is kept in a cached bitmap that is rebuilt lazily whenever setSize
 * or setTablero marks the drawer dirty. The move overlay is drawn each frame over that layer by a
 * TrazoDrawer.
 */
package game.klebendev.one.swipe.line.views.TableroView;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;

import game.klebendev.one.swipe.line.R;
import game.klebendev.one.swipe.line.board.Board;
import game.klebendev.one.swipe.line.board.Edge;
import game.klebendev.one.swipe.line.board.Move;
import game.klebendev.one.swipe.line.storage.CurveDrawer;

import java.util.ArrayList;
import java.util.List;

public class TableroDrawer {

  protected Resources resources;

  private Board tablero;

  protected Bitmap buffer;

  private int height;

  private int width;

  private int margin;

  private int cols;

  private int rows;

  private int cellWidth;

  private int cellHeight;

  private int offsetX;

  private int offsetY;

  private float scaleY;

  private float scaleX;

  private float vertexRadius;

  private List<Path> paths = new ArrayList<Path>();
  
  private List<PointF[]> segments = new ArrayList<PointF[]>();

  private TrazoDrawer overlay;

  protected boolean dirty = true;

  private Paint paint;

  public TableroDrawer(Resources resources) {
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    this.resources = resources;
    overlay = new TrazoDrawer(this);
  }

  private PointF tmpStart = new PointF();
  private PointF tmpEnd = new PointF();

  /**
   * paths and segments are rebuilt in step, so entry i of each always belongs to edge i. The
   * painters index both lists by edge number.
   */
  private void buildPaths() {
    paths.clear();
    segments.clear();
    int cantArcos = tablero.getEdgeCount();
    Path path;
    PointF[] segment;
    Edge edge;
    PointF pointStart;
    PointF pointEnd;
    int parity;
    int samples;
    for (int i = 0; i < cantArcos; i++) {
      edge = tablero.getEdge(i);
      parity = tablero.getParity(i);
      // Start and end go into two separate temp points because both must stay valid at once.
      // Sharing one would overwrite the start with the end.
      pointStart = toScreen(tablero.getNode(edge.from), tmpStart);
      pointEnd = toScreen(tablero.getNode(edge.to), tmpEnd);
      // Twice the straight pixel distance between the ends, truncated to int, is passed on as the
      // curve's sample count.
      samples = (int) Math.hypot(pointEnd.x - pointStart.x,
          pointEnd.y - pointStart.y);
      samples *= 2;
      path = new Path();
      segment = new PointF[]{new PointF(), new PointF()};
      CurveDrawer.drawCurve(pointStart, pointEnd, parity, 100, samples, segment[0], segment[1],
          path);

      paths.add(path);
      segments.add(segment);
    }
  }

  private void computeLayout() {
    if (tablero != null && width != 0 && height != 0) {
      // The margin is 10% of the shorter side, rounded. A 1000×1600 view gets 100.
      margin = (width < height) ? Math.round(width * .1f) : Math
          .round(height * .1f);
      computeGridBounds();
      computeCellSize();
      offsetX = (width - cellWidth) / 2;
      offsetY = (height - cellHeight) / 2;
      vertexRadius = resources.getDimension(R.dimen.radio_vertice);
      if (cols == 1) {
        scaleX = 1f;
      } else {
        // The scale puts the outermost vertex centres exactly one vertex radius inside the grid
        // box. With box width 600, 3 columns and radius 20: (20-300)/(100-300) = 1.4, so column 0
        // at x 100 becomes (100-300)*1.4+300 = 20. A single column has no spread to scale, so 1 is
        // used.
        scaleX = (getVertexRadius() - (cellWidth / 2f))
            / ((cellWidth * 0.5f / cols) - (cellWidth / 2f));
      }
      if (rows == 1) {
        scaleY = 1f;
      } else {
        scaleY = (getVertexRadius() - (cellHeight / 2f))
            / ((cellHeight * 0.5f / rows) - (cellHeight / 2f));
      }
      tablero.centerOn(cols, rows);
    }
  }

  private void computeGridBounds() {
    // -1 marks "no value yet". With no nodes, cols and rows both come out 1.
    int minX = -1, maxX = -1, minY = -1, maxY = -1;
    int cantVertices = tablero.getNodeCount();
    Point vertice;
    for (int i = 0; i < cantVertices; i++) {
      vertice = tablero.getNode(i);
      if (minX == -1 || vertice.x < minX) {
        minX = vertice.x;
      }
      if (maxX == -1 || vertice.x > maxX) {
        maxX = vertice.x;
      }
      if (minY == -1 || vertice.y < minY) {
        minY = vertice.y;
      }
      if (maxY == -1 || vertice.y > maxY) {
        maxY = vertice.y;
      }
    }
    this.cols = maxX - minX + 1;
    rows = maxY - minY + 1;
  }

  private void computeCellSize() {
    // Fits a box with the cols:rows aspect into the area inside the margins. For 1000×1600, margin
    // 100, 3 columns and 4 rows: height 1400 gives width 1050, which exceeds 800, so the width
    // becomes 800 and the height 1067.
    float maxWidth = width - margin * 2;
    float maxHeight = height - margin * 2;
    float newWidth, newHeight;
    if (width < height) {
      if (cols < rows) {
        newHeight = maxHeight;
        newWidth = newHeight * cols / rows;
        if (newWidth > maxWidth) {
          newWidth = maxWidth;
          newHeight = newWidth * rows / cols;
        }
      } else {
        newWidth = maxWidth;
        newHeight = newWidth * rows / cols;
      }
    } else {
      if (rows < cols) {
        newWidth = maxWidth;
        newHeight = newWidth * rows / cols;
        if (newHeight > maxHeight) {
          newHeight = maxHeight;
          newWidth = newHeight * cols / rows;
        }
      } else {
        newHeight = maxHeight;
        newWidth = newHeight * cols / rows;
      }
    }
    cellWidth = Math.round(newWidth);
    cellHeight = Math.round(newHeight);
  }

  /**
   * The smaller of the two factors that computeLayout stretches the grid by.
   */
  public float getScale() {
    return Math.min(scaleX, scaleY);
  }

  public float getVertexRadius() {
    return vertexRadius;
  }

  public float getBorderWidth() {
    return resources.getDimension(R.dimen.grosor_borde_vertice_juego);
  }

  public PointF toScreen(Point vertice, PointF screen) {
    // Each vertex sits at the centre of its cell. It is then scaled about the box centre and
    // shifted by the offset that centres the box in the view.
    float x = (vertice.x + 0.5f) * cellWidth / cols;
    float y = (vertice.y + 0.5f) * cellHeight / rows;
    x = (x - cellWidth * 0.5f) * scaleX + cellWidth * 0.5f + offsetX;
    y = (y - cellHeight * 0.5f) * scaleY + cellHeight * 0.5f + offsetY;
    screen.x = x;
    screen.y = y;
    return screen;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public void setSize(int width, int height) {
    this.width = width;
    this.height = height;
    dirty = true;
  }

  public void recycle() {
    if (buffer != null) {
      buffer.recycle();
    }
  }

  protected void prepare() {
    computeLayout();
    buildPaths();
  }

  /**
   * dirty is cleared even when the bitmap can't be made. In that case draw keeps painting the
   * board straight onto the view's canvas.
   */
  protected void rebuild(Resources resources) {
    prepare();
    
    try {
      buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    } catch (OutOfMemoryError e) {
      e.printStackTrace();
      buffer = null;
    } catch (NullPointerException e) {
      e.printStackTrace();
      buffer = null;
    }
    if (buffer != null) {
      Canvas canvas = BackgroundPainter.createCanvas(resources, buffer, paint);

      BoardRenderer.drawAll(this, canvas);
    }
    dirty = false;
  }

  public void setTablero(Board tablero) {
    this.tablero = tablero;
    dirty = true;
  }

  void draw(Canvas canvas) {
    if (dirty) {
      rebuild(resources);
    }
    // A buffer released through recycle is treated as missing, so drawing falls back to the direct
    // path until the next rebuild.
    if (buffer != null && !buffer.isRecycled()) {
      canvas.drawBitmap(buffer, 0f, 0f, paint);
    } else {
      BackgroundPainter.drawBackground(resources, canvas, paint);
      BoardRenderer.drawAll(this, canvas);
    }
  }

  void drawOverlay(Canvas canvas, Move move) {
    if (dirty) {
      rebuild(resources);
    }
    overlay.drawEdges(canvas, move);
  }

  float getArrowLength() {
    // All arrow and edge sizes come from the vertex radius. A radius of 30 gives length 19.98,
    // width 14.985 and spacing 29.97.
    return getVertexRadius() * 2f * .333f;
  }

  float getArrowWidth() {
    return getArrowLength() * .75f;
  }
  
  float getArrowSpacing() {
    return getArrowWidth() * 2;
  }

  float getBorderStrokeWidth() {
    return getBorderWidth();
  }

  Board getTablero() {
    return tablero;
  }

  List<Path> getPaths() {
    return paths;
  }
  
  List<PointF[]> getSegments() {
    return segments;
  }

  Resources getResources() {
    return resources;
  }
}
