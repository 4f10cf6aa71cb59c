package com.brileno.app.orders;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brileno.app.MainActivity;
import com.brileno.app.ShopTest;
import com.brileno.app.utils.SharedPreferenceUtil;
import com.brileno.app.view.PullToRefreshLayout;
import com.brileno.stub.State;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the orders and messages tests: a member logged in, screens, rows, load more. */
public abstract class MemberTest extends ShopTest {

    protected static void login(String memberId) {
        MainActivity.MEMBERID = memberId;
        SharedPreferenceUtil.setSharedStringData(RuntimeEnvironment.getApplication(), "memberId", memberId);
    }

    protected static <T extends Activity> T open(Class<T> screen, String key, Object value) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (value instanceof Integer) {
            i.putExtra(key, (Integer) value);
        } else if (value != null) {
            i.putExtra(key, (String) value);
        }
        return Robolectric.buildActivity(screen, i).setup().get();
    }

    protected static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String target(Intent i) {
        return i.getComponent().getShortClassName().replaceFirst(".*\\.", "");
    }

    protected static View row(AdapterView<?> list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    protected static void tapRow(AdapterView<?> list, int i) {
        list.performItemClick(row(list, i), i, i);
    }

    protected static int count(AdapterView<?> list) {
        return list.getAdapter().getCount();
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    protected static State.Order order(String memberId, String orderId) {
        for (State.Order o : server.orders(memberId)) {
            if (o.orderId.equals(orderId)) {
                return o;
            }
        }
        return null;
    }

    /** Load more by touch: the list scrolled to its end, then a drag upwards. */
    protected static void loadMore(PullToRefreshLayout layout) {
        AbsListView content = (AbsListView) layout.getChildAt(1);
        content.setSelection(content.getCount() - 1);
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
