/*
 * Callback given the GL context and a surface's new width and height.
 */
package gl;

import javax.microedition.khronos.opengles.GL10;

public interface SurfaceChangeListener {
    void onSurfaceChanged(GL10 gl, int width, int height);
}
