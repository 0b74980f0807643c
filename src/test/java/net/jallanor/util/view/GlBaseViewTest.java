/*
 * Robolectric tests for GlBaseView's touch, surface and text-input handling. Synthetic
 * multi-pointer MotionEvents drive a drag, which rotates the model matrix, a pinch, which changes
 * zoom, and a pan, which shifts panX. The tests also check the view's behaviour when surface, draw
 * and touch calls arrive with a GL10 proxy, and the input connection's composing and commit flow.
 */
package net.jallanor.util.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.opengl.Matrix;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

import gl.Renderable;
import gl.TrackingMode;

@RunWith(RobolectricTestRunner.class)
public class GlBaseViewTest {

    /**
     * Laying out at 400 by 400 gives the view a size, so every touch coordinate used here falls
     * inside it.
     */
    private static GlBaseView newView() {
        GlBaseView view = new GlBaseView(RuntimeEnvironment.getApplication(), null);
        view.layout(0, 0, 400, 400);
        return view;
    }

    /**
     * Takes x, y pairs, one pair per pointer, and gives the pointers ids 0 to n-1.
     */
    private static MotionEvent event(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Both times are 0, meta and button states are 0, precisions are 1 and device, edge flags,
        // source and flags are all 0.
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void dragSpinsPinchZoomsAndPanMoves() {
        GlBaseView view = newView();
        float[] identity = new float[16];
        Matrix.setIdentityM(identity, 0);
        view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100));
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 200, 100));
        assertFalse(Arrays.equals(identity, view.modelMatrix));
        view.onTouchEvent(event(MotionEvent.ACTION_UP, 200, 100));

        view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 200));
        // A second finger goes down as pointer index 1, which is encoded in the action's
        // pointer-index bits.
        view.onTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200, 200, 200));
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 50, 200, 250, 200));
        // The finger gap grows from 100 to 200. The expected value assumes zoom starts at 10 and
        // that doubling the gap multiplies it by 2^0.2, about 1.149, giving about 11.49.
        assertEquals(10f * Math.pow(2, 0.2), view.zoom, 0.01);
        view.onTouchEvent(event(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 200, 250, 200));

        // In pan mode, a 50-pixel move to the right must lower panX by 50 divided by zoom.
        view.defaultTrackingMode = TrackingMode.TM_PAN;
        float panX = view.panX;
        view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100));
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 150, 100));
        assertEquals(panX - 50 / view.zoom, view.panX, 0.001);
    }

    @Test
    public void surfaceCallsListenersSetsUpOnceAndDrawsRenderables() {
        GlBaseView view = newView();
        // The proxy answers every GL call with null, so no real GL context is needed.
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class}, (proxy, method, args) -> null);
        // The counters are, in order: surface changes, event-listener calls, draws and renderable
        // touches.
        final int[] calls = new int[4];
        view.setOnSurfaceChangeListener((g, width, height) -> calls[0]++);
        view.setOnEventListener(g -> calls[1]++);
        view.addRenderable(new Renderable() {
            @Override
            public void draw(GL10 g) {
                calls[2]++;
            }

            @Override
            public boolean handleTouch(GL10 g, MotionEvent event, int width, int height) {
                calls[3]++;
                return true;
            }
        });
        // Two surface changes give 2 surface-listener calls but only 1 event-listener call, which
        // means the one-time setup ran only once.
        view.onSurfaceChanged(gl, 400, 400);
        view.onSurfaceChanged(gl, 300, 300);
        view.onDrawFrame(gl);
        view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100));
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 200, 100));
        // The renderable receives both the down and the move and returns true each time, so the
        // view's tracking mode stays TM_NONE.
        assertArrayEquals(new int[]{2, 1, 1, 2}, calls);
        assertEquals(TrackingMode.TM_NONE, view.getTrackingMode());
    }

    @Test
    public void inputConnectionTakesCompositionThenCommit() {
        GlBaseView view = newView();
        // The cast holds because onCreateInputConnection returns the view's own
        // TextInputConnection.
        GlBaseView.TextInputConnection connection = (GlBaseView.TextInputConnection) view.onCreateInputConnection(new EditorInfo());
        assertTrue(connection.setComposingText("ab", 1));
        assertEquals("ab", connection.pendingComposition.toString());
        assertTrue(connection.composing);
        // Committing text clears the pending composition.
        assertTrue(connection.commitText("abc", 1));
        assertNull(connection.pendingComposition);
        // A second call returns the same connection object instead of building a new one.
        assertSame(connection, view.onCreateInputConnection(new EditorInfo()));
    }
}
