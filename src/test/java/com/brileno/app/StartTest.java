/*
 * Checks the launch path and the main tabs. A first run goes from welcome to the guide and on to
 * main, and clears the first-run flag. Later runs skip the guide, and leaving for the ad page
 * holds the countdown until the welcome screen resumes. Each test starts screens through the
 * ShopTest helpers and reads what was started next with next() or opened().
 */
package com.brileno.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.brileno.app.ui.activity.GuideActivity;
import com.brileno.app.ui.activity.WebActivity;
import com.brileno.app.ui.activity.WelcomActivity;
import com.brileno.app.ui.fragment.CategoryFragment;
import com.brileno.app.ui.fragment.HomePageFragment;
import com.brileno.app.ui.fragment.Mefragment;
import com.brileno.app.ui.fragment.ShopCarfragment;
import com.brileno.app.utils.PreferenceManager;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

public class StartTest extends ShopTest {

    @Test
    public void firstRunCountsDownToTheGuideWhoseLastPageLeadsToMain() {
        WelcomActivity welcome = start(WelcomActivity.class);
        Intent next = null;
        // The countdown is given up to ten one-second ticks; if nothing starts, next stays null
        // and the getComponent call below fails the test.
        for (int tick = 0; tick < 10 && next == null; tick++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            next = next();
        }
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        GuideActivity guide = start(GuideActivity.class, next);
        ViewPager pages = guide.findViewById(R.id.guide_vp);
        // Jumping to the last page without smooth scrolling is enough for the entry image to be
        // clicked from there.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
        guide.findViewById(R.id.guide_iv_entry).performClick();
        opened(MainActivity.class);
        // The flag is read after the click, so the click itself must have stored that the first
        // run is over.
        assertFalse(PreferenceManager.isFirst(guide));
    }

    @Test
    public void laterRunSkipsStraightToMain() {
        // Clearing IS_FIRST before the screen starts makes the welcome screen act as a later run.
        PreferenceManager.edit(app()).putBoolean(PreferenceManager.IS_FIRST, false).apply();
        WelcomActivity welcome = start(WelcomActivity.class);
        // The click opens MainActivity with no looper time given, so it does not depend on the
        // countdown.
        welcome.findViewById(R.id.txt).performClick();
        opened(MainActivity.class);
    }

    @Test
    public void theAdPageHoldsTheCountdownUntilItIsLeft() {
        PreferenceManager.edit(app()).putBoolean(PreferenceManager.IS_FIRST, false).apply();
        // buildActivity keeps the controller, so the test can drive pause, stop, restart and
        // resume itself.
        ActivityController<WelcomActivity> welcome = Robolectric.buildActivity(WelcomActivity.class).setup();
        welcome.get().findViewById(R.id.img).performClick();
        opened(WebActivity.class);
        welcome.pause().stop();
        // Five seconds pass while the screen is stopped and nothing is started, which shows the
        // countdown is held.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull(next());
        // After restart and resume, another five seconds are enough for the countdown to open
        // MainActivity.
        welcome.restart().resume();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        opened(MainActivity.class);
    }

    @Test
    public void eachTabShowsItsFragmentAndPositionPicksOne() {
        // The position extra 3 makes the fourth tab current on open.
        MainActivity main = start(MainActivity.class, "position", 3);
        assertEquals(3, main.mVpMain.getCurrentItem());
        int[] tabs = {R.id.tab_home, R.id.tab_category, R.id.tab_cart, R.id.tab_me};
        Class<?>[] pages = {HomePageFragment.class, CategoryFragment.class, ShopCarfragment.class, Mefragment.class};
        // For each tab in order, clicking it must set the pager to index i, show the fragment
        // class at that index and mark that tab selected.
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            Fragment shown = tab(main, i);
            assertEquals(i, main.mVpMain.getCurrentItem());
            assertEquals(pages[i], shown.getClass());
            assertTrue(shown.isVisible() && main.findViewById(tabs[i]).isSelected());
        }
    }
}
