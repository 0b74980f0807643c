/*
 * Robolectric tests for AdLoader.load's argument checks and for AdSize equality. Each call passes
 * exactly one null and must throw NullPointerException with a message that names that argument. An
 * AdSize built from 320x50 must equal AdSize.BANNER and hash like it, while LEADERBOARD and 320x90
 * must differ.
 */
package ads.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.junit.function.ThrowingRunnable;

import ads.model.AdError;
import ads.model.AdSize;
import advertising.AdDimensions;
import advertising.AdRequest;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {

    /**
     * assertThrows returns the thrown exception, so the message is compared exactly, not just the
     * type.
     */
    private static void assertRefused(String message, ThrowingRunnable load) {
        assertEquals(message, assertThrows(NullPointerException.class, load).getMessage());
    }

    @Test
    public void loadRefusesEachNullNamingIt() {
        final Context context = RuntimeEnvironment.getApplication();
        // A callback that ignores both outcomes, so only the null checks are exercised.
        final LoadCallback callback = new LoadCallback() {
            @Override
            public void onAdLoaded(AdLoader ad) {
            }

            @Override
            public void onAdFailedToLoad(AdError error) {
            }
        };
        assertRefused("Context cannot be null.", () -> AdLoader.load(null, "unit", new AdRequest(), callback));
        assertRefused("AdUnitId cannot be null.", () -> AdLoader.load(context, null, new AdRequest(), callback));
        assertRefused("AdRequest cannot be null.", () -> AdLoader.load(context, "unit", null, callback));
        assertRefused("LoadCallback cannot be null.", () -> AdLoader.load(context, "unit", new AdRequest(), null));
    }

    @Test
    public void sizesCompareByDimensions() {
        AdSize banner = new AdSize(new AdDimensions(320, 50));
        assertEquals(AdSize.BANNER, banner);
        assertEquals(AdSize.BANNER.hashCode(), banner.hashCode());
        assertNotEquals(AdSize.BANNER, AdSize.LEADERBOARD);
        // Same width with another height must differ, so both dimensions count.
        assertNotEquals(AdSize.BANNER, new AdSize(new AdDimensions(320, 90)));
    }
}
