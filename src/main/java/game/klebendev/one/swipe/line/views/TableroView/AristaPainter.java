/*
 * Strokes edge paths in four looks: unused, used, bad and finger. Every look shares one lazily
 * built anti-aliased round-capped stroke Paint, and the colours are read from resources on first
 * use and cached in static fields. Each draw method sets the colour and width before every stroke.
 * Any shadow is cleared once the stroke is done, so no setting carries over to the next caller of
 * the shared paint.
 */
package game.klebendev.one.swipe.line.views.TableroView;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.res.ResourcesCompat;

import game.klebendev.one.swipe.line.R;

public class AristaPainter {
    /**
     * -1 means "not loaded yet". A resource colour whose value is -1 (opaque white) is fetched
     * again on every call. Once a colour is loaded, later Resources arguments are ignored for it.
     */
    private static int noUsadaExtColor = -1;
    private static int noUsadaIntColor = -1;
    private static int usadaExtColor = -1;
    private static int usadaIntColor = -1;
    private static int usadaShadowColor = -1;
    private static int malColor = -1;
    private static int malShadowColor = -1;
    private static int dedoColor = -1;
    private static int dedoShadowColor = -1;

    private static Paint paint;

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
            noUsadaExtColor = ResourcesCompat.getColor(resources, R.color.colorAristaNoUsadaExterior, null);
        }
        return noUsadaExtColor;
    }

    private static int getNoUsadaIntColor(Resources resources) {
        if (noUsadaIntColor == -1) {
            noUsadaIntColor = ResourcesCompat.getColor(resources, R.color.colorAristaNoUsadaInterior, null);
        }
        return noUsadaIntColor;
    }

    /**
     * Draws an outer stroke and then an inner stroke at 75% width over it, which leaves a rim of
     * 12.5% of the width on each side. A width of 20 gives an outer stroke of 20, an inner of 15
     * and a 2.5 px rim.
     */
    public static void drawUnusedEdge(Resources resources, Canvas canvas, Path path, float strokeWidth) {
        Paint paint = getPaint();

        paint.setColor(getNoUsadaExtColor(resources));
        paint.setStrokeWidth(strokeWidth);
        canvas.drawPath(path, paint);

        paint.setColor(getNoUsadaIntColor(resources));
        paint.setStrokeWidth(strokeWidth * .75f);
        canvas.drawPath(path, paint);
    }

    private static int getUsadaExtColor(Resources resources) {
        if (usadaExtColor == -1) {
            usadaExtColor = ResourcesCompat.getColor(resources, R.color.colorAristaUsadaExterior, null);
        }
        return usadaExtColor;
    }

    private static int getUsadaIntColor(Resources resources) {
        if (usadaIntColor == -1) {
            usadaIntColor = ResourcesCompat.getColor(resources, R.color.colorAristaUsadaInterior, null);
        }
        return usadaIntColor;
    }

    private static int getUsadaShadowColor(Resources resources) {
        if (usadaShadowColor == -1) {
            usadaShadowColor = ResourcesCompat.getColor(resources, R.color.colorAristaUsadaSombra, null);
        }
        return usadaShadowColor;
    }

    /**
     * Same two-pass outline as the unused edge, but the outer pass casts a glow with a radius of
     * 1.25 times the stroke width, centred with no offset.
     */
    static void drawUsedEdge(Resources resources, Canvas canvas, Path path, float strokeWidth) {
        Paint paint = getPaint();

        paint.setColor(getUsadaExtColor(resources));
        paint.setStrokeWidth(strokeWidth);
        paint.setShadowLayer(strokeWidth * 01.25f, 0, 0, getUsadaShadowColor(resources));
        canvas.drawPath(path, paint);
        // Cleared before the inner pass so that only the outer stroke glows and the shared paint
        // goes on without a shadow.
        paint.clearShadowLayer();

        paint.setColor(getUsadaIntColor(resources));
        paint.setStrokeWidth(strokeWidth * .75f);
        canvas.drawPath(path, paint);
    }

    private static int getMalColor(Resources resources) {
        if (malColor == -1) {
            malColor = ResourcesCompat.getColor(resources, R.color.colorAristaMal, null);
        }
        return malColor;
    }

    private static int getMalShadowColor(Resources resources) {
        if (malShadowColor == -1) {
            malShadowColor = ResourcesCompat.getColor(resources, R.color.colorAristaMalSombra, null);
        }
        return malShadowColor;
    }

    /**
     * Draws a single stroke with a glow, with no inner pass. The drag line uses it while the move
     * is incorrect.
     */
    static void drawBadEdge(Resources resources, Canvas canvas, Path path, float strokeWidth) {
        Paint paint = getPaint();
        paint.setColor(getMalColor(resources));
        paint.setStrokeWidth(strokeWidth);
        paint.setShadowLayer(strokeWidth * 01.25f, 0, 0, getMalShadowColor(resources));
        canvas.drawPath(path, paint);
        paint.clearShadowLayer();
    }

    private static int getDedoColor(Resources resources) {
        if (dedoColor == -1) {
            dedoColor = ResourcesCompat.getColor(resources, R.color.colorAristaDedo, null);
        }
        return dedoColor;
    }

    private static int getDedoShadowColor(Resources resources) {
        if (dedoShadowColor == -1) {
            dedoShadowColor = ResourcesCompat.getColor(resources, R.color.colorAristaDedoSombra, null);
        }
        return dedoShadowColor;
    }

    /**
     * Same single glowing stroke, in the finger colours. The drag line uses it while the move is
     * correct.
     */
    static void drawFingerEdge(Resources resources, Canvas canvas, Path path, float strokeWidth) {
        Paint paint = getPaint();
        paint.setColor(getDedoColor(resources));
        paint.setStrokeWidth(strokeWidth);
        paint.setShadowLayer(strokeWidth * 01.25f, 0, 0, getDedoShadowColor(resources));
        canvas.drawPath(path, paint);
        paint.clearShadowLayer();
    }
}
