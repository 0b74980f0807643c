/*
 * Draws a red line through a list of points, with a filled dot at each point.
 */
package ui.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class PolylineView extends BaseView{
	Paint linePaint;
	Paint pointPaint;
	int[] xs;
	int[] ys;
	int pointRadius=10;
	public PolylineView(){
		linePaint=new Paint();
		linePaint.setColor(Color.RED);
		linePaint.setStrokeWidth(5);
		pointPaint=new Paint();
		pointPaint.setColor(Color.RED);
	}
	public void setPoints(int[] centerX,int[] topY){
		// Arrays of different lengths are ignored and the previous points are kept; otherwise both
		// arrays are copied.
		if(centerX.length!=topY.length){
			return;
		}
		xs=new int[centerX.length];
		ys=new int[centerX.length];
		for(int i=0;i<xs.length;i++){
			xs[i]=centerX[i];
			ys[i]=topY[i];
		}
	}
	@Override
    public void onDraw(Canvas canvas){
		if(xs!=null){
			for(int i=0;i<xs.length;i++){
				canvas.drawCircle(xs[i], ys[i], pointRadius, pointPaint);
			}
			// n points give n-1 segments.
			for(int i=0;i<xs.length-1;i++){
				canvas.drawLine(xs[i], ys[i], xs[i+1], ys[i+1], linePaint);
			}
		}
	}
}
