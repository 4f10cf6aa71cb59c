/*
 * Checks that the splash screen starts MainActivity after about a second and then finishes.
 */
package com.brileno.app.otherversion;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.brileno.app.MainActivity;
import com.brileno.app.ui.activity.SplshActivity;

import org.junit.Test;

/** SplshActivity. */
public class SplashTest extends ScreenTest {

    @Test
    public void splashOpensMainAfterASecond() {
        SplshActivity a = start(SplshActivity.class);
        long start = System.currentTimeMillis();
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        opened(MainActivity.class);
        // The bound is 900 ms of wall time, measured from the start of the splash screen.
        assertTrue(System.currentTimeMillis() - start >= 900);
        waitFor(a::isFinishing);
    }
}
