package com.brileno.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brileno.app.utils.SharedPreferenceUtil;
import com.brileno.app.view.PullToRefreshLayout;
import com.brileno.stub.ShopServer;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the tests: one shop server stand-in per sandbox, reseeded before each test, with the
 * app's address setting pointed at it before the app's classes load.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTest {
    protected static ShopServer server;

    static {
        server = ShopServer.start(0);
        System.setProperty("brileno.site", server.site());
    }

    @Before
    public void reseed() {
        server.reset();
    }

    /** Runs the main looper until the condition holds, as the app's replies arrive. */
    protected static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs the member in as the app keeps it ("" logs out). */
    protected static void login(String memberId) {
        MainActivity.MEMBERID = memberId;
        SharedPreferenceUtil.setSharedStringData(app(), "memberId", memberId);
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen the app started last (and forgets it), or null. */
    protected static Intent next() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** The screen the app started last, checked to be this one. */
    protected static Intent opened(Class<?> screen) {
        Intent next = next();
        assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** A row's view as the adapter makes it (no layout pass needed). */
    protected static View row(AdapterView<?> list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    protected static void tapRow(AdapterView<?> list, int i) {
        list.performItemClick(row(list, i), i, i);
    }

    protected static int count(AdapterView<?> list) {
        return list.getAdapter().getCount();
    }

    /** Load more by touch: the content scrolled to its end, then a drag upwards. */
    protected static void loadMore(PullToRefreshLayout layout) {
        View content = layout.getChildAt(1);
        if (content instanceof AbsListView) {
            ((AbsListView) content).setSelection(((AbsListView) content).getCount() - 1);
        } else {
            content.scrollTo(0, 100000);
        }
        layout.measure(View.MeasureSpec.makeMeasureSpec(layout.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(layout.getHeight(), View.MeasureSpec.EXACTLY));
        layout.layout(layout.getLeft(), layout.getTop(), layout.getRight(), layout.getBottom());
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] ys = {400, 100, 100};
        for (int i = 0; i < 3; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 10, ys[i], 0));
        }
    }
}
