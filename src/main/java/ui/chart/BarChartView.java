/*
 * Draws a bar chart as a tree of child views: axis tick lines with their labels, one bar and one
 * value label per slot, a trend line through the running totals of the bar values, and a draggable
 * slider marking currentValue. layoutChildren recomputes every child's position from the current
 * bounds. setBounds reruns it, and so does each setter that changes the bars, the axis labels or
 * the current value. Children are drawn in list order, so layoutChildren re-adds the slider last
 * to keep it on top.
 */
package ui.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;

import util.DisplayUtil;

public class BarChartView extends BaseView {
	/**
	 * The slider field is built before this body runs, so it can be configured here. setAxisLabels
	 * runs before any bars exist, so its layout only places the axis.
	 */
	public BarChartView(Context context){
		// Each *Dp value is passed through density.toPixels, and the result is stored in the
		// matching pixel field that layout reads.
		this.density=new DisplayUtil(context);
		this.labelTextSize= density.toPixels(labelTextSizeDp);
		this.labelGap= density.toPixels(labelGapDp);
		this.margin= density.toPixels(marginDp);
		this.sliderWidth= density.toPixels(sliderWidthDp);
		
		setAxisLabels(new String[]{"100","50",""});
		
		setBarCount(24);
		setBackgroundColor(Color.WHITE);
		for(int i=0;i<barCount;i++){
			setLabelText(i, "");
			setLabelTextSize(labelTextSize);
		}
		
		// The slider's drawn strip is sliderWidth pixels thick; the slider's own height is set to
		// margin during layout.
		slider.setLabelHeight(sliderWidth);
		slider.setTextSize(labelTextSize);
		// Pushes the initial value into the slider's label and lays out again, now with bars
		// present.
		setCurrentValue(currentValue);
	}
	@Override
	public void setBounds(int left, int top, int width, int height) {
		// super.setBounds runs first so that getHeight(), which the insets and the axis spacing
		// read, already reflects the new size.
		super.setBounds(left, top, width, height);
		layoutChildren(left, top, width, height);
	}
	/**
	 *当bounds变化时，重新布置坐标轴、柱子、slider和趋势线
	 */
	void layoutChildren(int left,int top,int width,int height){
		// Vertical budget: bars start bottomInset below top and leave topInset plus labelHeight
		// free. With height 500 both insets are 50 and labelHeight is 24, so bars get 376 pixels.
		int bottomInset=getBottomInset();
		int bottomLabel=getLabelHeight();
		int topInset=getTopInset();
		int[] barTops=null;
		int[] barCenters=null;
		if(axisLabelTexts!=null){
			// 设置坐标轴的标识
			int legendTotal=axisLabelTexts.length;
			// Old axis views are detached before new ones are made, so repeated layouts do not
			// pile up tick lines.
			if(axisLabels!=null){
				for(int k=0;k<axisLabels.length;k++){
					removeChild(axisLabels[k]);
					axisLabels[k]=null;
				}
			}
			if(axisTicks!=null){
				for(int k=0;k<axisTicks.length;k++){
					removeChild(axisTicks[k]);
					axisTicks[k]=null;
				}
			}
			axisLabels=new TextLabelView[legendTotal];
			axisTicks=new BarView[legendTotal]; 
			// With the 376-pixel area and three labels, ticks fall 188 apart at top+50, top+238
			// and top+426, so the first label text sits on the highest line.
			int axisInterval=(getHeight()-bottomInset-topInset-bottomLabel)/(legendTotal-1);
			for(int i=0;i<legendTotal;i++){
				// 显示各坐标线
				axisTicks[i]=new BarView();
				axisTicks[i].setBounds(left, top+bottomInset+axisInterval*i, getWidth(), 2);
				axisTicks[i].setColor(Color.rgb(179, 205, 255));// 浅蓝灰
				// Inserting each tick at 0 and its label at 1 keeps all axis views ahead of the
				// bars in the child list, so they draw underneath and are reached last by touch
				// dispatch.
				insertChild(0, axisTicks[i]);
				// 显示各坐标的刻度
				axisLabels[i]=new TextLabelView();
				
				axisLabels[i].setTextSize(labelTextSize);
				int axisLabelHeight=(int)axisLabels[i].getTextHeight();
				int axisTickTextBottom=top+bottomInset+axisInterval*i-labelTextSize-labelGap;// 坐标文字顶部边的Y坐标
				axisLabels[i].setBounds(left, axisTickTextBottom, getWidth(), axisLabelHeight);
				axisLabels[i].setText(axisLabelTexts[i]);
				insertChild(1, axisLabels[i]);
			}
		}
		
		if(this.bars!=null&&this.valueLabels!=null){
			int barTop=top+bottomInset;
			int barMaxWidth=width;
			int barMaxHeight=height-bottomInset-topInset-bottomLabel;
			int barSpace=2;
			// The integer-division remainder is split between both sides: width 500 with 24 bars
			// gives barWidth 20, leftSpace 20 and barLeft left+10. Each bar is drawn barSpace
			// narrower than its slot.
			int barWidth=(barMaxWidth)/barCount;
			int leftSpace=barMaxWidth-barWidth*barCount;
			int barLeft=left+leftSpace/2;
			int i;
			int barTotal=0;
			barTops=new int[bars.length];
			barCenters=new int[bars.length];
			for(i=0;i<bars.length;i++){
				BarView bar=bars[i];
				bar.setBounds(barLeft+i*barWidth, barTop, barWidth-barSpace, barMaxHeight);
				int barValue=bar.getValue();
				// the trend line follows the running total of the bar values
				barTotal+=barValue;
				int barMaxValue=bar.getMaxValue();
				barCenters[i]=barLeft+i*barWidth+(barWidth-barSpace)/2;
				// The point rises with the running total, scaled by this bar's maximum: with
				// barMaxHeight 376, max 100 and values 10 then 20, the totals 10 and 30 give tops
				// barTop+339 and barTop+264.
				barTops[i]=barTop+barMaxHeight-barMaxHeight*barTotal/barMaxValue;
			}
			
			for(i=0;i<valueLabels.length;i++){
				BaseView textLabel=valueLabels[i];
				int textHeight=(int)valueLabels[i].getTextHeight();
				
				// Each label is two slots wide and starts half a slot left of its bar, so its
				// centre lands on the slot centre and centred text can spill over neighbours.
				textLabel.setBounds(barLeft+i*barWidth-barWidth/2, barTop+barMaxHeight+labelGap, barWidth*2, textHeight);
			}

			/*process the slider*/
			removeChild(slider);
			// The track spans barTop down to the bars' bottom edge with values 0 to maxValue;
			// SliderView maps the upper end to maxValue.
			slider.setTrackPosition(barTop, 0);
			slider.setRange(barTop+barMaxHeight, maxValue);
			slider.setLeft(barLeft);
			// The slider is margin pixels tall and its bottom edge marks the value: currentValue
			// 50 with barMaxHeight 376 puts the bottom at barTop+188.
			int sliderTop=barTop+barMaxHeight-currentValue*barMaxHeight/maxValue-margin;
			slider.setTop(sliderTop);
			slider.setWidth(barMaxWidth-leftSpace);
			slider.setHeight(margin);
			// Re-adding after the removal moves the slider to the end of the child list, so it
			// draws over the bars and trend line and receives touches first.
			addChild(slider);
		}
		
		/*process the trendlines*/
		if(trendLine!=null){
			trendLine.setBounds(left, top, width, height);
			trendLine.setPoints(barCenters, barTops);
		}
	}
	/**
	 * returns a tenth of the view height, reserved as inset
	 */
	public int getTopInset(){
		return this.getHeight()/10;
	}
	
	public int getSliderValue(){
		return this.slider.getCurrentValue();
	}
	/**
	 * returns a tenth of the view height, used as the offset of the bars from the top
	 */
	public int getBottomInset(){
		return this.getHeight()/10;
	}
	public int getLabelHeight(){
		return this.labelHeight;
	}
	/**
	 * 设置背景颜色
	 */
	public void setBackgroundColor(int color){
		setColor(color);
	}
	
	/**
	 * Indices at or past the bar count are ignored. Trend points are computed only in
	 * layoutChildren, so they reflect the new value at the next layout.
	 */
	public void setBarValue(int index,int value){
		if(index<bars.length){
			bars[index].setValue(value);
		}
	}
	
	public void setCurrentValue(int value) {
		this.currentValue=value;
		slider.setCurrentValue(value);
		layoutChildren(getLeft(), getTop(), getWidth(), getHeight());
	}
	
	int barCount=24;// 图标当中，柱子的个数
	/**
	 * Rebuilds the bars, value labels and trend line from scratch, so earlier bar values and label
	 * texts are lost; only the trend line's visibility carries over.
	 */
	public void setBarCount(int count){
		this.barCount=count;
		int i;
		if(bars!=null){
			for(i=0;i<bars.length;i++){
				removeChild(bars[i]);
			}
		}
		if(valueLabels!=null){
			for(i=0;i<valueLabels.length;i++){
				removeChild(valueLabels[i]);
			}
		}
		if(trendLine!=null){
			removeChild(trendLine);
		}
		bars=new BarView[count];
		for(i=0;i<bars.length;i++){
			bars[i]=new BarView();
			bars[i].setColor(Color.rgb(39, 93, 144));
			bars[i].setValue(0);
			addChild(bars[i]);
		}
		valueLabels=new TextLabelView[count];
		for(i=0;i<valueLabels.length;i++){
			valueLabels[i]=new TextLabelView();
			valueLabels[i].setTextColor(Color.BLACK);
			valueLabels[i].setAlignment(TextLabelView.TextAlignment.CENTER);
			addChild(valueLabels[i]);
		}
		
		// Fresh labels start with the paint's default size, so the chart's size is applied to
		// them.
		setLabelTextSize(labelTextSize);
		
		boolean trendLineVisible=true;
		if(trendLine!=null){
			trendLineVisible=trendLine.isVisible();
		}
		this.trendLine=new PolylineView();
		trendLine.setVisible(trendLineVisible);
		// layoutChildren runs after the trend line is added, so the slider is re-added behind it
		// in the list and stays on top.
		addChild(this.trendLine);
		layoutChildren(getLeft(), getTop(), getWidth(), getHeight());
	}
	
	public void setLabelText(int barIndex,String text){
		if(barIndex<valueLabels.length){
			valueLabels[barIndex].setText(text);
		}
	}
	public void setLabelTextSize(int labelTextSize){
		for(int i=0;i<valueLabels.length;i++){
			valueLabels[i].setTextSize(labelTextSize);
		}
	}
	public void setTrendLineVisible(boolean visible){
		trendLine.setVisible(visible);
	}
	BarView[] bars;
	TextLabelView[] valueLabels;
	BarView[] axisTicks;// 各个坐标刻度的横线
	TextLabelView[] axisLabels;// 各个坐标刻度的标签
	int labelTextSize;
	int labelTextSizeDp=10;
	int labelGap;// 文字与其参照线之间的距离
	int labelGapDp=2;
	/**
	 * Pixel height of the slider, derived from marginDp.
	 */
	int margin;
	int marginDp=30;
	int sliderWidthDp=3;
	/**
	 * Pixel thickness of the slider's drawn strip.
	 */
	int sliderWidth;

	PolylineView trendLine;

	
	String[] axisLabelTexts;// 坐标轴的名字，如{"100","50",""}
	public void setAxisLabels(String[] legend) {
		this.axisLabelTexts=legend;
		layoutChildren(getLeft(), getTop(), getWidth(), getHeight());
	}
	
	SliderView slider=new SliderView();
	int maxValue=100;// 坐标轴的y坐标最大值
	int currentValue=50;
	int labelHeight=24;// 底部预留的高度
	

	DisplayUtil density;
	/**
	 * Paints only the background colour set by setBackgroundColor; BaseView.draw draws the
	 * children afterwards.
	 */
	@Override
    public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
    }
}
