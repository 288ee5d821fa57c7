/*
 * Draws a chevron at the midpoint of each directed edge, in a used or unused colour pair.
 * Undirected edges get nothing. The arrow is drawn in a local frame: translate to the midpoint,
 * rotate so that the local upward direction points from the segment's start toward its end, then
 * stroke two arms. The colours are cached lazily in static fields, and the stroke Paint is shared.
 */
package game.klebendev.one.swipe.line.views.TableroView;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.support.v4.content.res.ResourcesCompat;

import game.klebendev.one.swipe.line.R;

class FlechaPainter {
    private static Paint paint;
    private static int noUsadaExtColor = -1;
    private static int noUsadaIntColor = -1;
    private static int usadaExtColor = -1;
    private static int usadaIntColor = -1;

    private static Paint getPaint() {
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }
        return paint;
    }

    private static int getNoUsadaExtColor(Resources resources) {
        if (noUsadaExtColor == -1) {
            noUsadaExtColor = ResourcesCompat.getColor(resources, R.color.colorFlechaNoUsadaExt, null);
        }
        return noUsadaExtColor;
    }

    private static int getNoUsadaIntColor(Resources resources) {
        if (noUsadaIntColor == -1) {
            noUsadaIntColor = ResourcesCompat.getColor(resources, R.color.colorFlechaNoUsadaInt, null);
        }
        return noUsadaIntColor;
    }

    private static void drawNoUsadaArrow(Resources resources, Canvas canvas, PointF start, PointF end,
                                         float armThickness, float armLength, float strokeWidth) {
        drawArrow(canvas, start, end, armThickness, armLength, strokeWidth, getNoUsadaExtColor(resources), getNoUsadaIntColor(resources));
    }

    private static int getUsadaExtColor(Resources resources) {
        if (usadaExtColor == -1) {
            usadaExtColor = ResourcesCompat.getColor(resources, R.color.colorFlechaUsadaExt, null);
        }
        return usadaExtColor;
    }

    private static int getUsadaIntColor(Resources resources) {
        if (usadaIntColor == -1) {
            usadaIntColor = ResourcesCompat.getColor(resources, R.color.colorFlechaUsadaInt, null);
        }
        return usadaIntColor;
    }

    private static void drawUsadaArrow(Resources resources, Canvas canvas, PointF start, PointF end,
                                       float armThickness, float armLength, float strokeWidth) {
        drawArrow(canvas, start, end, armThickness, armLength, strokeWidth, getUsadaExtColor(resources), getUsadaIntColor(resources));
    }

    private static void drawArrow(Canvas canvas, PointF start, PointF end,
                                  float armThickness, float armLength, float strokeWidth, int outerColor, int innerColor) {
        Paint paint = getPaint();
        // atan2 gives the edge direction in screen coordinates. The chevron's tip points along
        // local -y, so 90° more turns that tip onto the edge direction.
        double radians = Math.atan2(end.y - start.y, end.x - start.x);
        float angle = 90 + (float) Math.toDegrees(radians);
        // 0.79 rad is about 45°, so each arm runs diagonally, armLength long.
        float offsetX = armLength * (float) Math.cos(.79f);
        float offsetY = armLength * (float) Math.sin(.79f);

        canvas.save();
        // The arrow is placed at the plain midpoint of the two segment points.
        canvas.translate(start.x + (end.x - start.x) / 2, start.y
                + (end.y - start.y) / 2);
        canvas.rotate(angle);
        // Moves the tip forward by half the arms' height so the chevron sits centred on the
        // midpoint. With armLength 29.97, offsetX is about 21.09 and offsetY about 21.29, so the
        // shift is about 10.6.
        canvas.translate(0, -offsetY / 2);

        paint.setStrokeWidth(armThickness);
        paint.setColor(outerColor);
        canvas.drawLine(0, 0, -offsetX, offsetY, paint);
        canvas.drawLine(0, 0, offsetX, offsetY, paint);

        // The inner pass is thinner by twice the border width, leaving a strokeWidth-wide outline
        // on each side of each arm.
        paint.setStrokeWidth(armThickness - strokeWidth * 2);
        paint.setColor(innerColor);
        canvas.drawLine(0, 0, -offsetX, offsetY, paint);
        canvas.drawLine(0, 0, offsetX, offsetY, paint);
        // restore undoes the translate and rotate so they don't carry over to later drawing on the
        // canvas.
        canvas.restore();
    }

    enum Estado {
        USADA,
        NO_USADA
    }

    static void draw(Estado estado, Canvas canvas, TableroDrawer drawer,
                     int edgeIndex) {
        if (!drawer.getTablero().getEdge(edgeIndex).directed) return;

        // Index edgeIndex must match the edge order that buildPaths used when it filled the
        // segments.
        PointF[] segment = drawer.getSegments().get(edgeIndex);
        float armThickness = drawer.getArrowWidth();
        // The arm length comes from getArrowSpacing (twice the arrow width) and the thickness from
        // getArrowWidth.
        float armLength = drawer.getArrowSpacing();
        float strokeWidth = drawer.getBorderStrokeWidth();

        switch (estado) {
            case USADA:
                drawUsadaArrow(drawer.getResources(), canvas, segment[0], segment[1], armThickness,
                        armLength, strokeWidth);
                break;
            case NO_USADA:
                drawNoUsadaArrow(drawer.getResources(), canvas, segment[0], segment[1], armThickness,
                        armLength, strokeWidth);
                break;
            default:
                break;
        }
    }
}
