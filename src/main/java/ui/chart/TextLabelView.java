/*
 * Draws one or more lines of text clipped to its bounds, each aligned left, right or centred
 * within the width.
 */
package ui.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class TextLabelView extends BaseView{
	public enum TextAlignment{
		LEFT,CENTER,RIGHT
	};
	ArrayList<String> lines=new ArrayList<String>();
	Paint textPaint=new Paint();
	/**
	 * Font metrics are a snapshot of the paint, so they are refreshed whenever the paint's size or
	 * colour changes.
	 */
	Paint.FontMetrics fontMetrics=textPaint.getFontMetrics();
	TextAlignment alignment=TextAlignment.LEFT;
	int lineSpacing=2;
	public void addLines(String text){
		// Each line of the text becomes one entry; an empty string gives one empty line.
		String[] texts=text.split("\n");
		for(int j=0;j<texts.length;j++){
			lines.add(texts[j]);
		}
	}
	public void setAlignment(TextAlignment alignment){
		this.alignment=alignment;
	}
	public void setText(String text){
		lines.clear();
		addLines(text);
	}
	public void setTextColor(int color){
		textPaint.setColor(color);
		fontMetrics=textPaint.getFontMetrics();
	}
	public void setTextSize(int size){
		textPaint.setTextSize(size);
		fontMetrics=textPaint.getFontMetrics();
	}
	
	@Override
    public void onDraw(Canvas canvas){
		canvas.save();
		canvas.clipRect(getBounds());
		int fontHeight=(int) (fontMetrics.bottom-fontMetrics.top);
		int textX=getLeft();
		// fontMetrics.top is negative, so the first baseline sits that far below the view's top
		// and the glyphs start at the top edge.
		int textY=(int)(getTop()-fontMetrics.top);
		for(int i=0;i<lines.size();i++){
			String text=lines.get(i);
			if(alignment==TextAlignment.LEFT){
				canvas.drawText(text, textX, textY, textPaint);
			}
			else if(alignment==TextAlignment.RIGHT){
				float textLen=textPaint.measureText(text);
				canvas.drawText(text, getWidth()+textX-textLen, textY, textPaint);
			}
			else {
				float textLen=textPaint.measureText(text);
				int textLeft=(int)(textX+(getWidth()-textLen)/2);
				canvas.drawText(text, textLeft, textY, textPaint);
			}
			textY+=lineSpacing+fontHeight;
		}
		canvas.restore();
	}
	/**
	 * Covers a single line and leaves out lineSpacing.
	 */
	public float getTextHeight() {
		return fontMetrics.bottom-fontMetrics.top;
	}
}
