/*
 * Draws board vertices onto a Canvas as filled rings, optionally under a soft radial glow chosen
 * by vertex state. The entry points read their colors from resources, then call drawGlow before
 * drawCircleRing, so the ring paints over the glow's center. All drawing shares one lazily created
 * anti-aliased Paint and one Matrix. Each state's gradient is built once and cached in a static
 * field, so the colors read on the first call stay in use afterwards.
 */
package game.klebendev.one.swipe.line.views.TableroView;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.support.v4.content.res.ResourcesCompat;

import game.klebendev.one.swipe.line.R;

public class VerticeDrawer {

  /**
   * Cached per state, each gradient spans the unit circle at the origin and is fitted to a vertex
   * through its local matrix.
   */
  private static RadialGradient usedGradient;
  private static RadialGradient initialGradient;
  private static RadialGradient incorrectGradient;
  private static Paint scratchPaint;
  private static Matrix scratchMatrix;

  private static Paint getPaint(){
    if (scratchPaint == null) {
      scratchPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }
    return scratchPaint;
  }

  private static Matrix getMatrix(){
    if (scratchMatrix == null) {
      scratchMatrix = new Matrix();
    }
    return scratchMatrix;
  }

  // era unitario con 0,0

  private static RadialGradient getGradientFor(VerticeState state, Resources resources){
    // NO_USADO leaves this null, so drawGlow draws nothing for that state.
    RadialGradient gradient = null;
    switch (state) {
      case NO_USADO:
        break;
      case USADO:
        // The end color 0xffffff has a zero alpha byte as an ARGB int, so the glow fades to
        // transparent at its edge.
        if (usedGradient == null) {
          usedGradient = new RadialGradient(
              0, 0, 1, ResourcesCompat.getColor(resources, R.color.colorSombraVerticeUsado, null), 0xffffff,
              Shader.TileMode.CLAMP);
        }
        gradient = usedGradient;
        break;
      case INICIAL:
        if (initialGradient == null) {
          initialGradient = new RadialGradient(
              0, 0, 1, ResourcesCompat.getColor(resources, R.color.colorSombraVerticeInicial, null), 0xffffff,
              Shader.TileMode.CLAMP);
        }
        gradient = initialGradient;
        break;
      case INCORRECTO:
        if (incorrectGradient == null) {
          // The stops at 0.5, 0.75 and 1 keep the solid incorrect color over the inner half, shift
          // to its shadow color by three quarters, and fade out at the rim.
          incorrectGradient = new RadialGradient(
              0, 0, 1, new int[] {ResourcesCompat.getColor(resources, R.color.colorVerticeIncorrecto, null), ResourcesCompat.getColor(resources, R.color.colorSombraVerticeIncorrecto, null),
                                  0xffffff,}
              ,
              new float[] {.5f, .75f, 1f}, Shader.TileMode.CLAMP);
        }
        gradient = incorrectGradient;
        break;
    }
    return gradient;
  }

  /**
   * @param state {@link game.klebendev.one.swipe.line.views.TableroView.VerticeDrawer.VerticeState}
   */
  private static void drawGlow(Resources resources, Canvas canvas, float x, float y, float r, VerticeState state) {
    RadialGradient radialGradient = getGradientFor(state, resources);
    if (radialGradient != null) {
      // Scaling the unit gradient by the diameter and then moving it to (x, y) gives it a radius
      // of 2r, matching the circle drawn below; for example, r = 10 gives a glow that reaches 20
      // px from the center.
      float diameter = r * 2;
      Matrix matrix = getMatrix();
      Paint paint = getPaint();
      matrix.reset();
      matrix.postScale(
          diameter,
          diameter);
      matrix.postTranslate(
          x,
          y);
      radialGradient.setLocalMatrix(
          matrix);
      paint.setShader(
          radialGradient);
      canvas.drawCircle(
          x,
          y,
          diameter,
          paint);
      // The Paint is shared, so the shader must be cleared here, or drawCircleRing's plain color
      // fills would still paint the gradient.
      paint.setShader(
          null);
    }
  }

  /**
   * Paints the border disc at full radius, then the interior disc shrunk by strokeW on top,
   * leaving a ring strokeW wide; for example, radius 12 and strokeW 3 give a 9 px interior.
   */
  private static void drawCircleRing(Canvas canvas, float x, float y, float radius, float strokeW, int interior, int border) {
    Paint paint = getPaint();
    paint.setColor(
        border);
    canvas.drawCircle(
        x,
        y,
        radius,
        paint);
    paint.setColor(
        interior);
    canvas.drawCircle(
        x,
        y,
        radius - strokeW,
        paint);
  }

  static void drawUsedVertex(Resources resources, Canvas canvas, float x, float y, float r, float strokeW) {
    int interior = ResourcesCompat.getColor(resources, R.color.colorVerticeUsadoInterior, null);
    int border = ResourcesCompat.getColor(resources, R.color.colorVerticeUsadoBorde, null);
    drawGlow(resources, canvas, x, y, r, VerticeState.USADO);
    drawCircleRing(canvas, x, y, r, strokeW, interior, border);
  }


  static void drawInitialVertex(Resources resources, Canvas canvas, float x, float y, float r, float strokeW) {
    int interior = ResourcesCompat.getColor(resources, R.color.colorVerticeInicialInterior, null);
    int border = ResourcesCompat.getColor(resources, R.color.colorVerticeInicialBorde, null);
    drawGlow(resources, canvas, x, y, r, VerticeState.INICIAL);
    drawCircleRing(canvas, x, y, r, strokeW, interior, border);
  }

  static void drawIncorrectVertex(Resources resources, Canvas canvas, float x, float y, float r) {
    // Passing 2.5r makes the glow radius 5r, with the solid core filling the inner 2.5r. No ring
    // is drawn, so the glow alone marks the vertex.
    drawGlow(resources, canvas, x, y, 2.5f * r, VerticeState.INCORRECTO);
  }


  /**
   * A plain vertex gets only the ring, with no glow beneath it.
   */
  public static void drawVertex(Resources resources, Canvas canvas, float x, float y, float radius, float strokeW) {
    drawCircleRing(canvas, x, y, radius, strokeW, ResourcesCompat.getColor(resources, R.color.colorVerticeInterior, null), ResourcesCompat.getColor(resources, R.color.colorVerticeBorde, null));
  }


  private enum VerticeState {
    NO_USADO,
    USADO,
    INICIAL,
    INCORRECTO,
  }

}
