package gl;

import javax.microedition.khronos.opengles.GL10;

public interface EventListener {
    /**
     * Called once, on the first surface change.
     */
    void onSetup(GL10 gl);
}
