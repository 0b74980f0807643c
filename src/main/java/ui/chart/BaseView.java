/*
 * Base of a small view tree in which each view holds absolute bounds, a paint, a child list and a
 * touch handler. Moving a view shifts all its descendants with it. Resizing passes the change only
 * to children anchored on that axis. Drawing goes parent first and then children in list order,
 * while touch dispatch walks children in reverse so the topmost drawn child is asked first.
 */
package ui.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import java.util.ArrayList;

public class BaseView {
	public interface TouchHandler{
		boolean onTouch(MotionEvent event);
	}
	
	/**
	 * Returns false, so a view without its own handler does not claim a touch.
	 */
	class NoOpTouchHandler implements TouchHandler{
		@Override
		public boolean onTouch(MotionEvent event){
			return false;
		}
	}
	
	private ArrayList<BaseView> children;
	private Rect bounds;
	private Paint paint;
	private Rect clipRect;
	private  int anchorX,anchorY;
	TouchHandler touchHandler;
	private BaseView parent=null;
	boolean captureTouch=false;
	boolean visible=true;
	
	public BaseView(){
		children=new ArrayList<BaseView>();
		bounds=new Rect(0,0,0,0);
		paint=new Paint();
		clipRect=new Rect(0,0,0,0);
		anchorX=anchorY=0;
		touchHandler=new NoOpTouchHandler();
		initDefaults();
	}
	public BaseView(int left,int top,int width,int height){
		children=new ArrayList<BaseView>();
		bounds=new Rect(0,0,0,0);
		paint=new Paint();
		clipRect=new Rect(0,0,0,0);
		anchorX=anchorY=0;
		touchHandler=new NoOpTouchHandler();
		initDefaults();
		setBounds(left,top,width, height);
	}
	private void initDefaults(){ 
		setColor(Color.RED);
	}
	
	public void setCaptureTouch(boolean capture){
		captureTouch=capture;
	}
	public void setHeight(int height){
		// The new height is applied as a delta from the current one: a view 0 pixels tall set to
		// 30 grows by 30.
		int grow=height-(bounds.bottom-bounds.top);
		growHeight(grow);
	}
	public void setTouchHandler(TouchHandler handler){
		// A null handler is replaced by the no-op one, so dispatchTouch can call the handler
		// without a null check.
		touchHandler=(handler!=null)?handler:new NoOpTouchHandler();
	}
	
	
	public void setBounds(int left, int top, int width, int height) {
		// Each setter below goes through a shift or grow that ends in refreshBounds, so onLayout
		// runs after every step and once more at the end; overrides must cope with partly updated
		// bounds.
		setLeft(left);
		setTop(top);
		setWidth(width);
		setHeight(height);
		onLayout(left, top, width, height);
	}
	
	protected void onLayout(int left,int top,int width,int height){
		
	}
	
	public void setBoundsRect(Rect rect) {
		setBounds(rect.left, rect.top, rect.right-rect.left, rect.bottom-rect.top);
	}
	
	
	public void setWidth(int width){
		int grow=width-(bounds.right-bounds.left);
		growWidth(grow);
	}
	public void setLeft(int left){
		shiftX(left-bounds.left);
	}
	public void setTop(int top){
		shiftY(top-bounds.top);
	}
	
	public BaseView dispatchTouch(MotionEvent event){
		BaseView touchedChild=null;
		int i;
		// Children are tried last to first, depth first, and the first one that returns a view
		// ends the search.
		for(i=children.size()-1;i>=0;i--){
			touchedChild=children.get(i).dispatchTouch(event);
			if(touchedChild!=null){
				break;
			}
		}
		
		if(touchedChild==null){
			float x=event.getX();
			float y=event.getY();
			// The strict comparisons leave points on the edges outside the view.
			if(this.bounds.left<x&&x<this.bounds.right&&this.bounds.top<y&&y<this.bounds.bottom){
				if(this.getTouchHandler().onTouch(event)){
					touchedChild=this;
				}
			}
		}
		
		// a capturing view also receives events that no child consumed
		if(touchedChild!=this&&captureTouch){
			getTouchHandler().onTouch(event);
		}
		
		return touchedChild;
	}
	
	public void addChild(BaseView addition){
		children.add(addition);
		addition.parent=this;
	}
	
	public void insertChild(int pos,BaseView addition){
		children.add(pos,addition);
		addition.parent=this;
	}
	
	public void removeChild(BaseView removable){
		// Removing a view that is not a child leaves the list unchanged but still clears that
		// view's parent.
		removable.parent=null;
		children.remove(removable);
	}
	// children whose vertical anchor is 1 grow along with this view
	public void growHeight(int grow){
		// Only the bottom edge moves; children whose anchorY is not 1 keep their bounds.
		bounds.bottom+=grow;
		for(int i=0;i<children.size();i++){
			BaseView child=children.get(i);
			if(child.getAnchorY()==1){
				child.growHeight(grow);
			}
		}
		refreshBounds();
	}
	
	// children whose horizontal anchor is 1 grow along with this view
	public void growWidth(int grow){
		bounds.right+=grow;
		for(int i=0;i<children.size();i++){
			BaseView child=children.get(i);
			if(child.getAnchorX()==1){
				child.growWidth(grow);
			}
		}
		refreshBounds();
	}
	public void shiftX(int deltaX){
		// Both edges move by the same delta, so the width is kept, and every descendant follows.
		bounds.right+=deltaX;
		bounds.left+=deltaX;
		for(int i=0;i<children.size();i++){
			BaseView child=children.get(i);
			child.shiftX(deltaX);
		}
		refreshBounds();
	}
	public void shiftY(int deltaY){
		bounds.bottom+=deltaY;
		bounds.top+=deltaY;
		for(int i=0;i<children.size();i++){
			BaseView child=children.get(i);
			child.shiftY(deltaY);
		}
		refreshBounds();
	}
	public boolean isVisible() {
		return visible;
	}
	public int getHeight(){
		return bounds.bottom-bounds.top;
	}
	public int getAnchorY(){
		return anchorY;
	}
	public int getAnchorX(){
		return anchorX;
	}
	public TouchHandler getTouchHandler(){
		return touchHandler;
	}
	public Paint getPaint() {
		return paint;
	}
	public Rect getBounds() {
		// Returns a copy, so callers may change it freely.
		return new Rect(bounds);
	}

	public int getWidth() {
		return bounds.right-bounds.left;
	}

	public int getLeft() {
		return bounds.left;
	}

	public int getTop() {
		return bounds.top;
	}
	protected void refreshBounds() {
		Rect newBounds=getBounds();
		onLayout(newBounds.left, newBounds.top, newBounds.right-newBounds.left, newBounds.bottom-newBounds.top);
	}
	public void draw(Canvas canvas){
		if(!visible){
			return;
		}
		
		onDraw(canvas);
		// Children draw after their parent and in list order, so later children cover earlier
		// ones; a hidden view skips its whole subtree.
		for(int i=0;i<children.size();i++){
			BaseView child=children.get(i);
			child.draw(canvas);
		}
	}
	public void onDraw(Canvas canvas){
		// Fills the bounds with paint, which is red unless setColor changed it. Subclasses that
		// override this without calling super draw no background.
		canvas.drawRect(bounds, paint);
	}
	public void setColor(int color) {
		paint.setColor(color);
	}
	public void setVisible(boolean visibility) {
		visible=visibility;
	}
}
