/*
 * Draws a list of Renderable objects with OpenGL ES 1.x and turns touch drags into spin, pinch
 * zoom and pan, stored in the shared modelMatrix, zoom and pan fields. The view is its own
 * renderer. onSurfaceCreated sets fixed GL state. onSurfaceChanged sets the viewport, notifies
 * surface listeners and runs a one-time setup callback. onDrawFrame clears and draws each
 * renderable in the order added. A touch goes first to the gesture detector, then to renderables
 * from last added to first, and only then drives beginTracking, trackMotion and endTracking. The
 * view also forces the soft keyboard open and supplies a logging InputConnection that records
 * committed and composing text.
 */
package net.jallanor.util.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.CorrectionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import logging.Logger;

import gl.EventListener;
import gl.Renderable;
import gl.SurfaceChangeListener;
import gl.TrackingMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * View for displaying OpenGL objects
 */
public class GlBaseView extends GLSurfaceView implements
		GestureDetector.OnGestureListener, GLSurfaceView.Renderer {

	/**
	 * Called on the rendering thread at the end of each onDrawFrame that actually draws.
	 */
	public interface DrawCompleteListener {
		void onDrawComplete();
	}

	/**
	 * When set, trackMotion passes spin and zoom deltas here and leaves modelMatrix and zoom
	 * unchanged; pan is never routed through it.
	 */
	public interface TrackingListener {
		void onSpin(float dx, float dy);
		void onZoom(float dz);
	}

	/**
	 * Logs each call from the input method and copies committed and composing text into the outer
	 * view; most methods just delegate to BaseInputConnection.
	 */
	public class TextInputConnection extends BaseInputConnection {

        GlBaseView owner;

        public TextInputConnection (GlBaseView targetView, boolean fullEditor) {
        	super(targetView, fullEditor);
        	owner = targetView;
        }

        /**
         * composing is set by setComposingText and reportFullscreenMode and cleared by
         * finishComposingText; pendingComposition holds the latest composing text until a commit
         * or finish clears it.
         */
        boolean composing = false;
        CharSequence pendingComposition;

		@Override
		public boolean beginBatchEdit() {
			Logger.log("[sh]TextInputConnection", "beginBatchEdit");
			return super.beginBatchEdit();
		}

		@Override
		public boolean clearMetaKeyStates(int states) {
			Logger.log("[sh]TextInputConnection", "clearMetaKeyStates states=" + states);
			return super.clearMetaKeyStates(states);
		}

		@Override
		public boolean commitCompletion(CompletionInfo text) {
			Logger.log("[sh]TextInputConnection", "commitCompletion text=" + text);
			return super.commitCompletion(text);
		}

		@Override
		public boolean commitCorrection(CorrectionInfo correctionInfo) {
			Logger.log("[sh]TextInputConnection", "commitCorrection correctionInfo=" + correctionInfo);
			return super.commitCorrection(correctionInfo);
		}

		@Override
		public boolean commitText(CharSequence text, int newCursorPosition) {
			Logger.log("[sh]TextInputConnection", "commitText");
			// The base class handles the commit first, then the outer committedText is replaced by
			// the new text.
			boolean ok = super.commitText(text, newCursorPosition);
			Logger.log("[sh]TextInputConnection", "commitText newCursorPosition=" + newCursorPosition + "/text=" + text);
			committedText = text.toString();
			pendingComposition = null;
			return ok;
		}

		@Override
		public boolean deleteSurroundingText(int beforeLength, int afterLength) {
			Logger.log("[sh]TextInputConnection", "deleteSurroundingText beforeLength=" + beforeLength + "/afterLength=" + afterLength);
			// Reports success without delegating, so the request is only logged.
			return true;
		}

		@Override
		public boolean endBatchEdit() {
			Logger.log("[sh]TextInputConnection", "endBatchEdit");
			return super.endBatchEdit();
		}

		@Override
		public boolean finishComposingText() {
			Logger.log("[sh]TextInputConnection", "finishComposingText");
			composing = false;
			pendingComposition = null;
			return super.finishComposingText();
		}

		@Override
		public int getCursorCapsMode(int reqModes) {
			Logger.log("[sh]TextInputConnection", "getCursorCapsMode reqModes=" + reqModes);
			return super.getCursorCapsMode(reqModes);
		}

		@Override
		public Editable getEditable() {
			Logger.log("[sh]TextInputConnection", "getEditable");
			// Each call returns a new empty buffer, so edits made through the base class do not
			// carry over between calls.
			return new SpannableStringBuilder();
		}

		@Override
		public ExtractedText getExtractedText(ExtractedTextRequest request,
				int flags) {
			Logger.log("[sh]TextInputConnection", "getExtractedText request=" + request + "/flags=" + flags);
			return super.getExtractedText(request, flags);
		}

		@Override
		public CharSequence getSelectedText(int flags) {
			Logger.log("[sh]TextInputConnection", "getSelectedText flags=" + flags);
			return super.getSelectedText(flags);
		}

		@Override
		public CharSequence getTextAfterCursor(int length, int flags) {
			Logger.log("[sh]TextInputConnection", "getTextAfterCursor length=" + length + "/flags=" + flags);
			return super.getTextAfterCursor(length, flags);
		}

		@Override
		public CharSequence getTextBeforeCursor(int length, int flags) {
			Logger.log("[sh]TextInputConnection", "getTextBeforeCursor length=" + length + "/flags=" + flags);
			return super.getTextBeforeCursor(length, flags);
		}

		@Override
		public boolean performContextMenuAction(int id) {
			Logger.log("[sh]TextInputConnection", "performContextMenuAction id=" + id);
			return super.performContextMenuAction(id);
		}

		@Override
		public boolean performEditorAction(int actionCode) {
			Logger.log("[sh]TextInputConnection", "performEditorAction actionCode=" + actionCode);
			return super.performEditorAction(actionCode);
		}

		@Override
		public boolean performPrivateCommand(String action, Bundle data) {
			Logger.log("[sh]TextInputConnection", "performPrivateCommand action=" + action + "/data=" + data);
			return super.performPrivateCommand(action, data);
		}

		@Override
		public boolean reportFullscreenMode(boolean enabled) {
			Logger.log("[sh]TextInputConnection", "reportFullscreenMode enabled=" + enabled);
			composing = true;
			return super.reportFullscreenMode(enabled);
		}

		@Override
		public boolean sendKeyEvent(KeyEvent event) {
			Logger.log("[sh]TextInputConnection", "sendKeyEvent event=" + event);
			return super.sendKeyEvent(event);
		}

		@Override
		public boolean setComposingRegion(int start, int end) {
			Logger.log("[sh]TextInputConnection", "setComposingRegion start=" + start + "/end=" + end);
			return super.setComposingRegion(start, end);
		}

		@Override
		public boolean setComposingText(CharSequence text, int newCursorPosition) {
			boolean ok = super.setComposingText(text, newCursorPosition);
			Logger.log("[sh]TextInputConnection", "setComposingText newCursorPosition=" + newCursorPosition + "/text=" + text);
			// Only a SpannableString reaches the outer composingText; any other CharSequence is
			// kept only in pendingComposition.
			if (text instanceof SpannableString) {
				composingText = (SpannableString)text;
			}
			pendingComposition = text;
			composing = true;
			return ok;
		}

		@Override
		public boolean setSelection(int start, int end) {
			Logger.log("[sh]TextInputConnection", "setSelection start=" + start + "/end=" + end);
			return super.setSelection(start, end);
		}
    }

	/**
	 * Surface size from the last onSurfaceChanged, handed to renderables when they test touches.
	 */
	int viewWidth;
	int viewHeight;

	/**
	 * Set to 10 by resetTransform, scaled during zoom tracking, and used to divide pan deltas.
	 */
	public float zoom;

	public float panX;
	public float panY;

	public TrackingMode defaultTrackingMode;

	private EventListener eventListener;

	/**
	 * When false, onSurfaceCreated switches to render-when-dirty, so a frame is drawn only after
	 * requestRender.
	 */
	boolean continuousRender = false;
	GL10 gl;

	float clearRed = 0;
	float clearGreen = 0;
	float clearBlue = 0;
	float clearAlpha = 1;
	/**
	 * onDrawFrame locks on this object and draws only while its value is 0.
	 */
	Integer drawLock = 0;

	/**
	 * Keyed by the listener's hashCode, so registering the same listener again replaces its entry,
	 * and two listeners with equal hash codes cannot both be kept.
	 */
	private HashMap<Integer, SurfaceChangeListener> surfaceListeners = new HashMap<Integer, SurfaceChangeListener>();
	/**
	 * Drawn in insertion order but offered touches in reverse, so the last one added draws on top
	 * and gets the first chance at a touch.
	 */
	private ArrayList<Renderable> renderables = new ArrayList<Renderable>();
	DrawCompleteListener drawCompleteListener;

	private GestureDetector gestureDetector;

	boolean initialized = false;

	private TrackingMode trackingMode = TrackingMode.TM_NONE;
	/**
	 * Previous pointer position; each trackMotion call measures its delta against these.
	 */
	private float lastX;
	private float lastY;

	/**
	 * Column-major 4x4 transform, the identity after resetTransform. rotationMatrix and tempMatrix
	 * are scratch buffers, so spinning allocates no arrays per move.
	 */
	public float[] modelMatrix = new float[16];
	private float[] rotationMatrix = new float[16];
	private float[] tempMatrix = new float[16];

	private TrackingListener trackingListener;

	private InputMethodManager inputMethodManager;

	Handler handler = new Handler();

	TextInputConnection inputConnection;

	private String committedText = "";
	private SpannableString composingText = new SpannableString("");

	/**
	 * True while a Shift key is held, so arrow keys can be re-sent with the shift meta flag.
	 */
	boolean shiftPressed = false;

	/**
	 * setRenderer may be called only once and must come before the rendering thread starts, which
	 * is why it runs here from the constructor.
	 */
	private void setupView (Context context) {

		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();

		inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

		defaultTrackingMode = TrackingMode.TM_SPIN;

		this.setRenderer(this);

		gestureDetector = new GestureDetector(context, this);

		resetTransform();
	}

	public GlBaseView (Context context, AttributeSet set) {

		super(context, set);

		setupView(context);
	}

	public void beginTracking(float x, float y, TrackingMode mode) {
		trackingMode = mode;
		lastX = x;
		lastY = y;
	}

	public void trackMotion(float x, float y) {

		float dx = x - lastX;
		float dy = y - lastY;
		lastX = x;
		lastY = y;

		// Returns early when the pointer has not moved, so listeners never get zero deltas and
		// spin never builds a rotation about a zero-length axis.
		if (0 == dx && 0 == dy) {
			return;
		}

		switch (trackingMode) {
		case TM_SPIN:
			// The spin angle is the drag length over the shorter view side, times 180 degrees.
			// Example: a 1080x1920 view with dx 30 and dy 40 gives a length of 50, so 180*50/1080
			// ≈ 8.3 degrees.
			double maxlen = (getWidth() < getHeight()) ? getWidth()
					: getHeight();
			float degree = (float) (180.0 * Math.sqrt(dx * dx + dy * dy) / maxlen);

			if (null != trackingListener) {
				trackingListener.onSpin(dx, dy);
			} else {

				// The axis (dy, dx, 0) makes a horizontal drag turn about y and a vertical drag
				// turn about x. The new rotation is multiplied in front of the existing model
				// transform.
				Matrix.setRotateM(rotationMatrix, 0, degree, dy, dx, 0);
				Matrix.multiplyMM(tempMatrix, 0, rotationMatrix, 0,
						modelMatrix, 0);
				System.arraycopy(tempMatrix, 0, modelMatrix, 0, 16);
			}
			break;

		case TM_ZOOM:
			if (null != trackingListener) {
				trackingListener.onZoom(-dy);
			} else {
				// Zoom is exponential: each pixel of upward movement (negative dy) multiplies it
				// by 2^0.002, so 500 pixels doubles it.
				zoom *= (float) Math.pow(2, -dy * 0.002);
			}
			break;

		case TM_PAN:
			// Dividing by zoom slows panning as zoom grows: at zoom 10, a 20-pixel drag to the
			// right lowers panX by 2. panY adds dy because screen y grows downward.
			panX -= dx / zoom;
			panY += dy / zoom;
			break;

		default:
			break;
		}

	}

	public void endTracking() {
		trackingMode = TrackingMode.TM_NONE;
	}

	/**
	 * Pan values are left unchanged.
	 */
	public void resetTransform() {
		zoom = 10f;
		Matrix.setIdentityM(modelMatrix, 0);
	}

	public GL10 getGL10() {
		return gl;
	}

	public TrackingMode getTrackingMode() {
		return trackingMode;
	}

	@Override
	public boolean onCheckIsTextEditor() {
		return false;
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {

		// A temporary EditText fills outAttrs with its editor settings. One TextInputConnection is
		// created on the first call and reused on later calls.
		new EditText(getContext()).onCreateInputConnection(outAttrs);

		if (null == inputConnection) {
			inputConnection = new TextInputConnection(this, true);
		}

		return inputConnection;
	}

	@Override
	public boolean onDown(MotionEvent event) {
		return false;
	}

	@Override
	public void onDrawFrame(GL10 gl) {

		synchronized (drawLock) {
			// While the value is nonzero the frame is skipped without clearing or drawing.
			if (0 != drawLock) {
				return;
			}
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
			gl.glClearColor(clearRed, clearGreen, clearBlue, clearAlpha);
			for (int idx = 0; idx < renderables.size(); ++idx) {
				renderables.get(idx).draw(gl);
			}

			if (null != drawCompleteListener) {
				drawCompleteListener.onDrawComplete();
			}
		}

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.log("[sh]onKeyDown", "onKeyDown event=" + event);

		boolean handled = false;
		// Only Shift and arrow keys are changed here; every other key, Ctrl shortcuts included,
		// falls through to the default handler.
		switch (event.getKeyCode()) {
        case KeyEvent.KEYCODE_C:
        case KeyEvent.KEYCODE_S:
        case KeyEvent.KEYCODE_V:
        case KeyEvent.KEYCODE_X:
        case KeyEvent.KEYCODE_Z:

        	if ((event.getMetaState() & KeyEvent.META_CTRL_ON) != 0) {
        		// Ctrl shortcuts are left to the default handling
			}
        	break;

		case KeyEvent.KEYCODE_SHIFT_LEFT:
		case KeyEvent.KEYCODE_SHIFT_RIGHT:
			shiftPressed = true;
			handled = true;
			break;

		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_UP:
			if (shiftPressed) {
				// The arrow event is rebuilt with META_SHIFT_ON added, so the default handler sees
				// a shifted arrow whenever shiftPressed is set.
				event = new KeyEvent(
						  event.getDownTime(),
						  event.getEventTime(),
						  event.getAction(),
						  event.getKeyCode(),
						  event.getRepeatCount(),
						  event.getMetaState() | KeyEvent.META_SHIFT_ON,
						  event.getDeviceId(),
						  event.getScanCode(),
						  event.getFlags(),
						  event.getSource());
			}
			break;
		}

		if (!handled) {
			return super.onKeyDown(keyCode, event);
		}

		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		boolean handled = false;

		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_SHIFT_LEFT:
		case KeyEvent.KEYCODE_SHIFT_RIGHT:
			shiftPressed = false;
			handled = true;
			break;
		}

		if (!handled) {
			return super.onKeyUp(keyCode, event);
		}

		return true;
	}

	@Override
	public void onLongPress(MotionEvent event) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// The GL handle and size are kept for onTouchEvent, which passes them to renderables.
		this.gl = gl;
		viewWidth = width;
		viewHeight = height;

		gl.glViewport(0, 0, width, height);

		Iterator<SurfaceChangeListener> ite = surfaceListeners.values()
				.iterator();
		while (ite.hasNext()) {
			ite.next().onSurfaceChanged(gl, width, height);
		}

		// Runs after the listeners and acts only the first time. initialized is set even with no
		// event listener, so a listener registered after the first surface change never receives
		// onSetup.
		setUp(gl);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {

		gl.glClearColor(0, 0, 0, 1);
		gl.glClearDepthf(1.0f);

		if (!continuousRender) {
			this.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		}

		// Enable Z-buffer:
		gl.glEnable(GL10.GL_DEPTH_TEST);
		// LEQUAL lets a fragment at equal depth overwrite the last one; culling, lighting and
		// blending are all off.
		gl.glDepthFunc(GL10.GL_LEQUAL);
		gl.glDepthMask(true);

		gl.glDisable(GL10.GL_CULL_FACE);

        gl.glEnable(GL10.GL_NORMALIZE);
		gl.glDisable(GL10.GL_POLYGON_OFFSET_FILL);
		gl.glPolygonOffset(1, 1);

		gl.glDisable(GL10.GL_LIGHTING);
		gl.glDisable(GL10.GL_COLOR_MATERIAL);

		// Disable Transparency:
		gl.glDisable(GL10.GL_BLEND);

		gl.glDisable(GL10.GL_POINT_SMOOTH);
		gl.glDisable(GL10.GL_LINE_SMOOTH);

		gl.glShadeModel(GL10.GL_SMOOTH);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// None of this view's gesture callbacks returns true.
		if (gestureDetector.onTouchEvent(event)) {
			return true;
		}

		GL10 gl = getGL10();
		// The first renderable that returns true ends dispatch before any tracking starts.
		for (int idx = renderables.size() - 1; idx >= 0; idx -= 1) {
			if (renderables.get(idx).handleTouch(gl, event, viewWidth,
					viewHeight)) {
				return true;
			}
		}

		int action = event.getAction();
		int fingers = event.getPointerCount();

		float x = event.getX();
		float y = event.getY();

		float x1, y1;
		float dx, dy;

		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			// One finger starts the default mode at its position; a second finger restarts
			// tracking in zoom mode.
			if (1 == fingers) {
				beginTracking(x, y, defaultTrackingMode);
			} else if (2 == fingers) {
				x1 = event.getX(1);
				y1 = event.getY(1);
				dx = x1 - x;
				dy = y1 - y;
				// Both coordinates become the negated distance between the first two pointers, so
				// dy in trackMotion is the change in spread with its sign reversed. Example:
				// spreading from 200 to 300 pixels gives dy = -100, and zoom grows by 2^0.2 ≈
				// 1.15.
				x = y = (float) -Math.sqrt(dx * dx + dy * dy);
				beginTracking(x, y, TrackingMode.TM_ZOOM);
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting any finger sets TM_NONE, so later moves do nothing until the next down
			// event.
			endTracking();
			break;

		case MotionEvent.ACTION_MOVE:
			if (2 == fingers && TrackingMode.TM_ZOOM == getTrackingMode()) {
				x1 = event.getX(1);
				y1 = event.getY(1);
				dx = x1 - x;
				dy = y1 - y;
				x = y = (float) -Math.sqrt(dx * dx + dy * dy);
			}
			trackMotion(x, y);
			// Needed because, unless continuousRender is set, the view draws only on request.
			requestRender();
			break;
		}
		return true;
	}

	public void addRenderable(Renderable renderable) {
		renderables.add(renderable);
	}

	public void setOnDrawCompleteListener(DrawCompleteListener drawCompleteListener) {
		this.drawCompleteListener = drawCompleteListener;
	}

	public void setOnEventListener(EventListener eventListener) {
		this.eventListener = eventListener;
	}

	public void setOnSurfaceChangeListener(SurfaceChangeListener surfaceChangeListener) {
		surfaceListeners.put(surfaceChangeListener.hashCode(),
				surfaceChangeListener);
	}

	public void setOnTrackingListener(TrackingListener trackingListener) {
		this.trackingListener = trackingListener;
	}

	/**
	 * onSurfaceChanged is the only caller here, so onSetup can run only after the first surface
	 * exists.
	 */
	public void setUp (GL10 gl) {
		if (!initialized) {
			if (null != eventListener) {
				eventListener.onSetup(gl);
			}
			initialized = true;
		}
	}
}
