/*
 * A bar that fills the fraction value/maxValue of its bounds, growing from the side that direction
 * selects.
 */
package ui.chart;

import android.graphics.Canvas;
import android.graphics.Rect;

public class BarView extends BaseView{
	public enum BarDirection{
		Vertical_Up,
		Vertical_Down,
		Horizontal_Right,
		Horizontal_Left
	};
	
	int maxValue=100;
	int value=100;
	int insetTop=0,insetBottom=0,insetLeft=0,insetRight=0;
	BarDirection direction=BarDirection.Vertical_Up;
	
	public BarView(){
		super(0,0,0,0);
	}
	public int getValue(){
		return value;
	}
	public int getMaxValue(){
		return maxValue;
	}
	public void setValue(int value){
		// Values above maxValue are clamped to it; smaller values, negatives included, are kept as
		// given.
		if(value<maxValue){
			this.value=value;
		}
		else{
			this.value=maxValue;
		}
	}
	
	@Override
	public void onDraw(Canvas canvas){
		// getBounds returns a copy, so the inset and fill changes below leave the stored bounds
		// untouched.
		Rect rect=getBounds();
		rect.top+=insetTop;
		rect.bottom-=insetBottom;
		rect.left+=insetLeft;
		rect.right-=insetRight;
		float ratio=(float)value/(float)maxValue;
		if(direction==BarDirection.Vertical_Up){
			// Vertical_Up example: a bar 376 pixels tall with value 25 of 100 fills its bottom 94
			// pixels.
			rect.top=rect.bottom-(int)((rect.bottom-rect.top)*ratio);
		}
		else if(direction==BarDirection.Vertical_Down){
			rect.bottom=rect.top+(int)((rect.bottom-rect.top)*ratio);
		}
		else if(direction==BarDirection.Horizontal_Right){
			rect.right=rect.left+(int)((rect.right-rect.left)*ratio);
		}
		else if(direction==BarDirection.Horizontal_Left){
			rect.left=rect.right-(int)((rect.right-rect.left)*ratio);
		}
		
		canvas.drawRect(rect, getPaint());
	}
}
