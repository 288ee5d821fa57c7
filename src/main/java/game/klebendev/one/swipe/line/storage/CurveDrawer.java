/*
 * Builds an Android Path between two points, either as a straight segment or as a sampled
 * parabolic arc whose side and depth come from sign, and returns two points near the middle of the
 * drawn path through mf1 and mf2. For arcs, drawCurve fills sample arrays with computeArcSamples,
 * then drawArcSegment scales, rotates and shifts them so the first sample lands on the endpoint
 * chosen by isOrdered.
 */
package game.klebendev.one.swipe.line.storage;

import android.graphics.Path;
import android.graphics.PointF;

public class CurveDrawer {
	/**
	 * Samples a parabola over x from -height/2 up to, but not including, +height/2. For example,
	 * with height 4 and sign 1, y is 3 at the ends and 4 at the centre; sign 2 gives 2 and 4; a
	 * negative sign mirrors y.
	 */
	private static void computeArcSamples(int sign, int height, int nsamples, float[] fx, float[] fy){
		float x;
		float x0 = -height/2f;
		float x1 = -x0;
		float sign2 = sign < 0 ? -1 : 1;
		
		for(int i = 0; i < nsamples; i++) {
			x = x0 + (x1 - x0)*((float)i/nsamples);
			float y = 0;
			switch(sign){
				case 1:
				case -1:
					y = x1*x1 - (x*x)/height;
					break;
				case 2:
				case -2:
					y = x1*x1 - 2*(x*x)/(height);
					break;
			}
			fx[i] = x;
			fy[i] = y*sign2;
		}
	}


	private static void drawArcSegment(Path path, PointF mf1, PointF mf2
	, PointF p1, PointF p2, float height, int nsamples, float[] fx, float[] fy){
		// Compute normalized vector from end points.
		float x0, x1, y0, y1;
		boolean ordenado = isOrdered(p1.x, p1.y, p2.x, p2.y);
		
		if(!ordenado){
			x0 = p1.x;
			x1 = p2.x;
			y0 = p1.y;
			y1 = p2.y;
		}else{
			x0 = p2.x;
			x1 = p1.x;
			y0 = p2.y;
			y1 = p1.y;
		}
		
		float nx = (x1 - x0)/(float)Math.sqrt((x1 - x0)*(x1 - x0)+(y1 - y0)*(y1 - y0));
		float ny = (float)Math.sqrt(1 - nx*nx);
		
		// Compute scale factor to scale samples to the segment length.
		float l = (float)Math.sqrt((x1 - x0)*(x1 - x0)+(y1 - y0)*(y1 - y0))/height;
		float kx = 0, ky = 0;
		
		for(int i = 0; i < nsamples; i++){
			float fxx = fx[i]*l;
			float fyy = fy[i]*l;
			
		// Rotate samples to match angle of arc
			float rx = fxx*nx - fyy*ny;
			float ry = fxx*ny + fyy*nx;
			
			// Adjust to origin of arc
			if(i==0){
				path.moveTo(x0, y0);
				kx = x0 - rx;
				ky = y0 - ry;
			}else{
				path.lineTo(kx + rx, ky + ry);
			}
			// The two samples straddling the middle are stored, swapped by ordering so that
			// walking from p1 towards p2, mf1 is met before mf2.
			if(i==nsamples/2){
				if(ordenado){
					mf2.set(kx + rx, ky + ry);
				}else{
					mf1.set(kx + rx, ky + ry);
				}
			}else 
				if(i==(nsamples/2+1)){
					if(ordenado){
						mf1.set(kx + rx, ky + ry);
					}else{
						mf2.set(kx + rx, ky + ry);
					}
				}
		}
		// The last sample stops one step short of the far end, so the path is finished at the
		// endpoint itself.
		path.lineTo(x1, y1);
	}

	
	public static void drawCurve(PointF p1, PointF p2, int sign
	, int height, int nsamples, PointF mf1, PointF mf2, Path path){
		// Sign 0 means a straight line, with both midpoints set to the endpoints.
		if(sign==0){
			mf1.set(p1);
			mf2.set(p2);
			path.moveTo(p1.x, p1.y);
			path.lineTo(p2.x, p2.y);
		}else{
			float[] fx = new float[nsamples], fy = new float[nsamples];
			computeArcSamples(sign, height, nsamples, fx, fy);
			drawArcSegment(path, mf1, mf2, p1, p2, height, nsamples, fx, fy);
		}
	}
	
	
	/**
	 * Compares y first and uses x only when the y values are equal: the result is true when the
	 * first point has the larger y, or equal y and the larger x.
	 */
	public static boolean isOrdered(float x0, float y0, float x1, float y1){
		boolean ordenado;
		
		if(x0==x1){
			ordenado = y0>y1;
		}else{
			if(y0==y1){
				ordenado = x0>x1;
			}else{
				if(x0<x1){
					ordenado = y1<y0;
				}else{
					ordenado = y1<y0;
				}
			}
		}
		
		return ordenado;
	}
}
