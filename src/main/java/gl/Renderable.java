package gl;

import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

public interface Renderable {
    void draw(GL10 gl);

    /**
     * Returns true when the touch was used, so no other renderable gets it.
     */
    boolean handleTouch(GL10 gl, MotionEvent event, int width, int height);
}
