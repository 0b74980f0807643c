package app.util;

public final class ColorUtil {

    /**
     * The color with its alpha replaced; alpha runs from 0 to 255.
     */
    public static int withAlpha(int color, int alpha) {
        return (color & 0x00ffffff) | (alpha << 24);
    }
}
