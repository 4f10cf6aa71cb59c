package com.brileno.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brileno.app.R;

/**
 * Pull-to-refresh container with three children, in this order: the refresh head
 * (layout refresh_head), the content, which implements Pullable, and the load-more foot
 * (layout load_more). Dragging the content down past the head's height and releasing calls
 * OnRefreshListener.onRefresh; dragging it up past the foot's height and releasing calls
 * onLoadMore. autoRefresh() does the same as a pull down. The owner ends either with
 * refreshFinish(int) / loadmoreFinish(int), which hide the head or foot again.
 */
public class PullToRefreshLayout extends RelativeLayout {
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    private static final int INIT = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_LOAD = 3;
    private static final int LOADING = 4;

    /** A finger move of n pixels moves the content by n / RADIO. */
    private static final float RADIO = 2f;
    /** Pull distance used before the head or foot has been measured, in dp. */
    private static final int DEFAULT_DIST_DP = 60;

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private OnRefreshListener mListener;
    private int state = INIT;
    /** How far the content is moved down (>= 0) or up (<= 0). */
    private float pullDownY = 0;
    private float pullUpY = 0;
    private float lastY;
    /** True while the current gesture moves the content instead of passing on to it. */
    private boolean pulling;

    private View refreshView;
    private View pullableView;
    private View loadmoreView;
    private TextView refreshStateTextView;
    private TextView loadStateTextView;

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * Shows the head as if pulled and released, and calls onRefresh at once (also while an
     * earlier refresh or load is still open).
     */
    public void autoRefresh() {
        findChildren();
        pullUpY = 0;
        pullDownY = pullDist(refreshView);
        changeState(REFRESHING);
        requestLayout();
        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    /** Ends a refresh: the head is hidden and the layout is ready for the next pull. */
    public void refreshFinish(int refreshResult) {
        pullDownY = 0;
        if (state == REFRESHING) {
            changeState(INIT);
        }
        requestLayout();
    }

    /** Ends a load more: the foot is hidden and the layout is ready for the next pull. */
    public void loadmoreFinish(int refreshResult) {
        pullUpY = 0;
        if (state == LOADING) {
            changeState(INIT);
        }
        requestLayout();
    }

    private void findChildren() {
        if (pullableView == null && getChildCount() >= 3) {
            refreshView = getChildAt(0);
            pullableView = getChildAt(1);
            loadmoreView = getChildAt(2);
            refreshStateTextView = refreshView.findViewById(R.id.ptr_refresh_state);
            loadStateTextView = loadmoreView.findViewById(R.id.ptr_loadmore_state);
        }
    }

    /** How far a pull must go to trigger: the height of the given head or foot view. */
    private float pullDist(View v) {
        if (v != null && v.getMeasuredHeight() > 0) {
            return v.getMeasuredHeight();
        }
        return DEFAULT_DIST_DP * getResources().getDisplayMetrics().density;
    }

    private void changeState(int to) {
        state = to;
        if (refreshStateTextView != null) {
            refreshStateTextView.setText(to == RELEASE_TO_REFRESH ? R.string.ptr_release_to_refresh
                    : to == REFRESHING ? R.string.ptr_refreshing : R.string.ptr_pull_to_refresh);
        }
        if (loadStateTextView != null) {
            loadStateTextView.setText(to == RELEASE_TO_LOAD ? R.string.ptr_release_to_load
                    : to == LOADING ? R.string.ptr_loading : R.string.ptr_pullup_to_load);
        }
    }

    private boolean canPullDown() {
        return pullableView instanceof Pullable && ((Pullable) pullableView).canPullDown();
    }

    private boolean canPullUp() {
        return pullableView instanceof Pullable && ((Pullable) pullableView).canPullUp();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        findChildren();
        if (pullableView == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = (ev.getY() - lastY) / RADIO;
                lastY = ev.getY();
                if (state == REFRESHING || state == LOADING) {
                    break;
                }
                if (pullDownY > 0 || (pullUpY == 0 && dy > 0 && canPullDown())) {
                    pullDownY = Math.max(0, pullDownY + dy);
                    pulling = true;
                    changeState(pullDownY >= pullDist(refreshView) ? RELEASE_TO_REFRESH : INIT);
                    requestLayout();
                    return true;
                }
                if (pullUpY < 0 || (pullDownY == 0 && dy < 0 && canPullUp())) {
                    pullUpY = Math.min(0, pullUpY + dy);
                    pulling = true;
                    changeState(-pullUpY >= pullDist(loadmoreView) ? RELEASE_TO_LOAD : INIT);
                    requestLayout();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!pulling) {
                    break;
                }
                pulling = false;
                // The content saw a DOWN; cancel it so no click fires after a pull.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
                if (state == RELEASE_TO_REFRESH) {
                    pullDownY = pullDist(refreshView);
                    changeState(REFRESHING);
                    requestLayout();
                    if (mListener != null) {
                        mListener.onRefresh(this);
                    }
                } else if (state == RELEASE_TO_LOAD) {
                    pullUpY = -pullDist(loadmoreView);
                    changeState(LOADING);
                    requestLayout();
                    if (mListener != null) {
                        mListener.onLoadMore(this);
                    }
                } else {
                    pullDownY = 0;
                    pullUpY = 0;
                    requestLayout();
                }
                return true;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        findChildren();
        if (pullableView == null) {
            super.onLayout(changed, l, t, r, b);
            return;
        }
        int offset = (int) (pullDownY + pullUpY);
        refreshView.layout(0, offset - refreshView.getMeasuredHeight(),
                refreshView.getMeasuredWidth(), offset);
        pullableView.layout(0, offset, pullableView.getMeasuredWidth(),
                offset + pullableView.getMeasuredHeight());
        loadmoreView.layout(0, offset + pullableView.getMeasuredHeight(),
                loadmoreView.getMeasuredWidth(),
                offset + pullableView.getMeasuredHeight() + loadmoreView.getMeasuredHeight());
    }
}
