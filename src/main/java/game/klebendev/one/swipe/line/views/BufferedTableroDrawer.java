/*
 * Draws a board once into a bitmap: either one the caller hands to attachBitmap, or one it creates
 * itself at the square size given to the constructor. Vertex and border sizes come from that side.
 * rebuild lays out the board with prepare, clears the bitmap to transparent and draws the edges
 * and vertices through a single reused Canvas.
 */
package game.klebendev.one.swipe.line.views;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;

import game.klebendev.one.swipe.line.views.TableroView.BoardRenderer;
import game.klebendev.one.swipe.line.views.TableroView.TableroDrawer;

public class BufferedTableroDrawer extends TableroDrawer {
  private Canvas bufferCanvas;
  
  public BufferedTableroDrawer(Resources resources, int size) {
    super(resources);
    bufferCanvas = new Canvas();
    
    setSize(size, size);
  }
  
  @Override
  public float getVertexRadius() {
    return getWidth() * .05f;
  }
  
  @Override
  public float getBorderWidth() {
    // Radius is 5% of the side and the border 10% of the radius, with a floor of 1 px. A side of
    // 400 gives radius 20 and border 2. A side of 100 gives radius 5 and a border of 0.5, raised
    // to 1.
    float borderWidth = getVertexRadius() * .1f;
    return borderWidth <= 1f ? 1f : borderWidth;
  }
  
  /**
   * A board must already be set through setTablero, because prepare reads it. Returns null when no
   * usable bitmap was passed and creating one ran out of memory.
   */
  public Bitmap attachBitmap(Bitmap bitmap) {
    this.buffer = bitmap;
    rebuild(resources);
    return buffer;
  }
  
  @Override
  protected void rebuild(Resources resources) {
    if (buffer == null || buffer.isRecycled()) {
      try {
        buffer = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
      } catch (java.lang.OutOfMemoryError outOfMemoryError) {
        outOfMemoryError.printStackTrace();
      }
      if (buffer == null) {
        return;
      }
    }
    prepare();
    
    bufferCanvas.setBitmap(buffer);
    // CLEAR leaves the bitmap fully transparent rather than white, unlike the base rebuild.
    bufferCanvas.drawColor(0x00ffffff, PorterDuff.Mode.CLEAR);
    
    BoardRenderer.drawAll(this, bufferCanvas);
  }
}
