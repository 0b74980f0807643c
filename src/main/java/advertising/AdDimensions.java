/*
 * Immutable width and height pair, compared by value: equals needs both numbers to match and
 * rejects null or any other type, and hashCode mixes the same two fields.
 */
package advertising;

/**
 * An ad's width and height; two are equal when both match.
 */
public final class AdDimensions {

    private final int width;
    private final int height;

    public AdDimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof AdDimensions)) {
            return false;
        }
        AdDimensions other = (AdDimensions) object;
        return width == other.width && height == other.height;
    }

    @Override
    public int hashCode() {
        // Example: 320x50 gives 9970 and 50x320 gives 1870.
        return 31 * width + height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
