/*
 * Named banner sizes are kept as constants, each wrapping an AdDimensions value. Width, height,
 * equality, hashing and text form are all delegated to that wrapped value, so an AdSize built from
 * dimensions compares equal to a constant with equal dimensions.
 */
package ads.model;

import androidx.annotation.RecentlyNonNull;

import advertising.AdDimensions;

/**
 * O tamanho de um anúncio de banner.
 */
@Deprecated
public final class AdSize {

    @RecentlyNonNull
    public static final AdSize FLUID = new AdSize(-1, -2, "mb");

    @RecentlyNonNull
    public static final AdSize BANNER = new AdSize(320, 50, "mb");


    @RecentlyNonNull
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250, "as");


    @RecentlyNonNull
    public static final AdSize FULL_BANNER = new AdSize(468, 60, "as");

    @RecentlyNonNull
    public static final AdSize LEADERBOARD = new AdSize(728, 90, "as");

    @RecentlyNonNull
    public static final AdSize WIDE_SKYSCRAPER = new AdSize(160, 600, "as");

    private final AdDimensions size;

    // The type code is not kept.
    private AdSize(int width, int height, String type) {
        this(new AdDimensions(width, height));
    }

    public AdSize(@RecentlyNonNull AdDimensions size) {
        this.size = size;
    }

    public int getWidth() {
        return this.size.getWidth();
    }

    public int getHeight() {
        return this.size.getHeight();
    }

    /**
     * Returns false for null or for any object that is not an AdSize, since instanceof fails for
     * both. Otherwise the result is whatever AdDimensions.equals gives.
     */
    @Override
    public boolean equals(@RecentlyNonNull Object object) {
        if (!(object instanceof AdSize)) {
            return false;
        }
        AdSize adSize = (AdSize)object;
        return this.size.equals(adSize.size);
    }

    /**
     * Hashes the same wrapped dimensions that equals compares, so equal sizes share a hash.
     */
    @Override
    public int hashCode() {
        return size.hashCode();
    }

    @Override
    public @RecentlyNonNull String toString() {
        return this.size.toString();
    }

}
