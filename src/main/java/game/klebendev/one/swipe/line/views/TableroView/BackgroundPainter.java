/*
 * Fills a canvas entirely with the white resource colour, cached on first load. It also sets the
 * caller's Paint to fill-and-stroke with width 1 and round joins and caps. createCanvas wraps a
 * bitmap in a Canvas and does both steps on it.
 */
package game.klebendev.one.swipe.line.views.TableroView;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.res.ResourcesCompat;

import game.klebendev.one.swipe.line.R;

public class BackgroundPainter {
    private static int whiteColor = -1;

    /**
     * The returned canvas draws straight into the given bitmap, so whatever is drawn on it
     * afterwards ends up in that bitmap.
     */
    static Canvas createCanvas(Resources resources, Bitmap bitmap, Paint paint) {
        Canvas canvas = new Canvas(bitmap);
        drawBackground(resources, canvas, paint);
        return canvas;
    }

    private static void loadWhiteColor(Resources resources, float width) {
        if (whiteColor == -1) {
            whiteColor = ResourcesCompat.getColor(resources, R.color.white, null);
        }
    }

    /**
     * Pinta el fondo de blanco y prepara el pincel.
     */
    public static void drawBackground(Resources resources, Canvas canvas, Paint paint) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        float radius = width / 7f;

        loadWhiteColor(resources, radius);
        canvas.drawColor(whiteColor);

        // This changes the Paint the caller passes in, which keeps these settings after the call.
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(1f);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }
}
