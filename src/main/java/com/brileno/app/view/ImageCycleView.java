/*
 * Builds its children in code: a ViewPager filling the frame and a row of dots at the bottom
 * centre. setImageResources rebuilds everything from a slide list: one ImageView per slide, loaded
 * and wired for clicks through the listener, one dot per slide, and a fresh PagerAdapter over
 * mPages. Auto-advance is a Runnable posted on this view. startCycle schedules it only when there
 * is more than one page and the view is attached, attach and detach start and stop it, and each
 * run reposts itself. Page changes, from swipes or the timer, recolour the dots through showDot.
 */
package com.brileno.app.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brileno.app.R;
import com.brileno.app.bean.model.HomePageIndex;
import com.brileno.app.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner carousel: one page per slide, with a row of dots at the bottom. The listener loads
 * each picture (displayImage) and hears clicks (onImageClick with the slide's position). With
 * more than one slide it turns to the next page every CYCLE_DELAY ms while attached to a window.
 */
public class ImageCycleView extends FrameLayout {
    /**
     * Milliseconds between automatic page turns.
     */
    private static final long CYCLE_DELAY = 3000;

    public interface ImageCycleViewListener {
        void displayImage(String imageURL, ImageView imageView);

        void onImageClick(HomePageIndex.SlideBean mEntity, int postion, View imageView);
    }

    private final ViewPager mPager;
    private final LinearLayout mDots;
    /**
     * Page views built once per setImageResources call. The PagerAdapter adds and removes these
     * same instances rather than creating new ones.
     */
    private final List<ImageView> mPages = new ArrayList<>();

    private final Runnable mCycle = new Runnable() {
        @Override
        public void run() {
            if (mPages.size() > 1) {
                // Wraps to the first page after the last: with 3 pages, page 2 goes to (2 + 1) % 3
                // = 0.
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mPages.size());
                // Reposting after each move keeps exactly one tick pending, and startCycle removes
                // any pending tick before posting, so ticks do not stack.
                postDelayed(this, CYCLE_DELAY);
            }
        }
    };

    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        // The pager is added first, so the dots, added next, draw on top of it.
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mDots = new LinearLayout(context);
        mDots.setOrientation(LinearLayout.HORIZONTAL);
        int pad = DisplayUtils.dp2px(getContext(), 6);
        mDots.setPadding(pad, pad, pad, pad);
        addView(mDots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Fires for both swipes and timer turns, so the dots follow every page change.
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(position);
            }
        });
    }

    public void setImageResources(final List<HomePageIndex.SlideBean> list,
                                  final ImageCycleViewListener listener) {
        // The timer is stopped and old pages and dots are dropped before rebuilding, so a second
        // call keeps neither stale views nor a second timer.
        stopCycle();
        mPages.clear();
        mDots.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            final int position = i;
            final HomePageIndex.SlideBean slide = list.get(i);
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // position and slide are captured per page, so a click reports the slide the page was
            // built for.
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onImageClick(slide, position, v);
                }
            });
            // Loading is left to the listener; the view only passes on the slide's image path.
            listener.displayImage(slide.getImage_path(), imageView);
            mPages.add(imageView);

            View dot = new View(getContext());
            int size = DisplayUtils.dp2px(getContext(), 6);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = DisplayUtils.dp2px(getContext(), 3);
            lp.rightMargin = DisplayUtils.dp2px(getContext(), 3);
            mDots.addView(dot, lp);
        }
        // With one slide or none, the dots are hidden, and startCycle schedules no timer.
        mDots.setVisibility(mPages.size() > 1 ? VISIBLE : GONE);
        // Setting a new adapter on each call makes the pager drop its old pages and start again at
        // page 0.
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is the view itself, so an identity comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView page = mPages.get(position);
                // The same ImageView from mPages is added when the pager asks for it and removed
                // in destroyItem.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Matches the dots to the pager's starting page after the adapter is set.
        showDot(0);
        startCycle();
    }

    private void showDot(int position) {
        // Every dot is recoloured, so the previous active dot is turned off without tracking which
        // one it was.
        for (int i = 0; i < mDots.getChildCount(); i++) {
            mDots.getChildAt(i).setBackgroundColor(ContextCompat.getColor(getContext(),
                    i == position ? R.color.cycle_dot_on : R.color.cycle_dot_off));
        }
    }

    private void startCycle() {
        removeCallbacks(mCycle);
        // The attach check keeps a detached view from posting; onAttachedToWindow calls this again
        // once the view is attached.
        if (mPages.size() > 1 && isAttachedToWindow()) {
            postDelayed(mCycle, CYCLE_DELAY);
        }
    }

    private void stopCycle() {
        removeCallbacks(mCycle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startCycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping before super detaches leaves no tick queued for a view that is leaving the
        // screen.
        stopCycle();
        super.onDetachedFromWindow();
    }
}
