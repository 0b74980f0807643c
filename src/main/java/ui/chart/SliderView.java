/*
 * A horizontal strip dragged along a vertical track, with its value shown in a text label just
 * above the strip. It handles and captures its own touches, so it also receives events that fall
 * outside it. ACTION_DOWN arms a drag only inside the strip, and ACTION_MOVE clamps the strip to
 * the track and converts its position into currentValue.
 */
package ui.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import logging.Logger;

public class SliderView extends BaseView implements BaseView.TouchHandler{
	Paint paint=new Paint();
	TextLabelView valueLabel=null;
	int currentValue=0;// value对应到UI上的某个y坐标
	int maxValue=0;// 坐标轴上的
	int trackEnd=0;
	int minValue=0;
	int trackStart=0;
	int insetTop=0,insetBottom=0,	insetLeft=0,insetRight=0;
	int labelHeight=10;
	public boolean onTouch(MotionEvent event){
		switch(event.getAction()){
		case MotionEvent.ACTION_MOVE:
			if(!pressed){
				break;
			}
			int top=getTop();
			int addY=(int) (event.getY()-mTouchedY);
			Logger.log("TouchEvent getAction()ACTION_MOVE addY="+addY);
			top+=addY;
			{
				mTouchedY = event.getY();

				// The top may rise until the bottom edge reaches trackStart and may sink until the
				// bottom edge reaches trackEnd.
				if(top<trackStart-getHeight()){ 
					top=trackStart-getHeight(); 
				}
				if(trackEnd<top+getHeight()){
					top=trackEnd-getHeight();
				}
			}
			// ACTION_DOWN stores the view's top rather than the finger's y, so the first move only
			// re-bases mTouchedY on the finger and does not move the strip.
			if(dragging){// BarChartView在执行layout的时候，top元素会被修改
				dragging=false;
			}
			else{
				setTop(top);
				// map the slider position on the track to the value range
				currentValue=(maxValue-minValue)*(trackEnd-getHeight()-top)/(trackEnd-trackStart)+minValue;
				valueLabel.setText(currentValue+"");
				Logger.log("TouchEvent getAction()ACTION_MOVE mCurrentValue="+currentValue);
			}
			break;
		case MotionEvent.ACTION_DOWN:
			mTouchedY = getTop();
			dragging=true;
			// Capture also brings presses outside the strip here; those start no drag.
			pressed=getBounds().contains((int)event.getX(),(int)event.getY());
		break;
		}
		// Returning true makes dispatchTouch treat the slider as the consumer whenever the point
		// is inside it.
		return true;
	}
	
    float mTouchedY;// 记录当前touch的位置的y坐标
	boolean dragging=false;
	boolean pressed=false;
	public void setLabelHeight(int height) {
		labelHeight=height;
		Rect r=valueLabel.getBounds();
		valueLabel.setBounds(r.left, r.bottom-labelHeight, r.width(), labelHeight);
	}
	public void setCurrentValue(int value) {
		this.currentValue=value;
		valueLabel.setText(""+currentValue);
	}
	public void setRange(int legendEnd,int legendMax) {
		this.trackEnd=legendEnd;
		this.maxValue=legendMax;
	}
	public void setTrackPosition(int legendStart,int legendMin){
		this.trackStart=legendStart;
		this.minValue=legendMin;
	}
	public SliderView(){
		super(0,0,0,0);
		initView();
	}
	private void initView(){
		setTouchHandler(this);
		setCaptureTouch(true);
		valueLabel=new TextLabelView();
		valueLabel.setColor(Color.BLACK);
		addChild(valueLabel);
		paint.setColor(Color.RED);
	}
	public int getCurrentValue(){
		return currentValue;
	}
	
	@Override
	public void onDraw(Canvas canvas){
		Rect rect=getBounds();
		rect.bottom-=insetBottom;
		rect.top=rect.bottom-labelHeight;
		rect.left+=insetLeft;
		rect.right-=insetRight;
		canvas.drawRect(rect, getPaint());
	}

	@Override
	protected void onLayout(int left,int top,int width,int height){
		// The BaseView constructor lays out before valueLabel is created, which is why valueLabel
		// is checked for null.
		if(valueLabel!=null){
			float textHeight=valueLabel.getTextHeight();
			valueLabel.setBounds(left, (int)(top+height-labelHeight-textHeight), width, (int)textHeight);
		}
	}
	public void setTextSize(int labelTextSize) {
		valueLabel.setTextSize(labelTextSize);
	}
}
