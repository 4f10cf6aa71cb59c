package com.brileno.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.brileno.app.bean.LocalFile;
import com.brileno.app.bean.LocalImageHelper;
import com.brileno.app.utils.SharedPreferenceUtil;
import com.brileno.app.view.PullToRefreshLayout;
import com.brileno.stub.ShopServer;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import cn.smssdk.SMSSDK;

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
        while (!holds(condition)) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Reads the condition under the stand-in's lock, as it changes its lists only under that lock. */
    private static boolean holds(BooleanSupplier condition) {
        synchronized (server.state) {
            return condition.getAsBoolean();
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

    /** The intent that starts the screen, with no extras yet. */
    protected static Intent intent(Class<?> screen) {
        return new Intent(app(), screen);
    }

    /** Starts the screen as the launcher would, with no extras. */
    protected static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts the screen with one text extra. */
    protected static <T extends Activity> T start(Class<T> screen, String key, String value) {
        return start(screen, intent(screen).putExtra(key, value));
    }

    /** Starts the screen with one number extra. */
    protected static <T extends Activity> T start(Class<T> screen, String key, int value) {
        return start(screen, intent(screen).putExtra(key, value));
    }

    /** The fragment MainActivity shows on tab i (0 home .. 3 me). */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T tab(MainActivity main, int i) {
        return (T) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_main + ":" + i);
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

    /** Puts the text into the screen's field. */
    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Taps the screen's view. */
    protected static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** Taps the right-hand button of a title bar. */
    protected static void rightClick(View titleBar) {
        ((ViewGroup) titleBar).getChildAt(2).performClick();
    }

    /** Sends a code with the screen's button and waits for the SMS that carries it. */
    protected static String smsCode(Activity screen, String tel) {
        type(screen, R.id.tel, tel);
        click(screen, R.id.getcode);
        waitFor(() -> SMSSDK.lastCode(tel) != null);
        return SMSSDK.lastCode(tel);
    }

    /** The pieces in the member's cart, all lines summed. */
    protected static int pieces(String memberId) {
        return server.cart(memberId).stream().mapToInt(l -> l.num).sum();
    }

    /** Grants what the picture pop-up asks for. */
    protected static void grantCameraAndStorage() {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Opens the picture pop-up with opener and picks through its camera or album button. */
    protected static void addPicture(Activity screen, Runnable opener, int button) throws Exception {
        opener.run();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        Intent picked = new Intent();
        if (button == R.id.pop_photo_camera) {
            picked.putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        } else {
            File file = File.createTempFile("picked", ".png");
            file.deleteOnExit();
            Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
            LocalFile picture = new LocalFile();
            picture.setOriginalUri(file.getPath());
            LocalImageHelper.getInstance().getCheckedItems().add(picture);
        }
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, picked);
    }

    /** Picks a picture through the grid's add button, its last row. */
    protected static void addPicture(Activity screen, GridView grid, int button) throws Exception {
        addPicture(screen, () -> row(grid, count(grid) - 1).performClick(), button);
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
