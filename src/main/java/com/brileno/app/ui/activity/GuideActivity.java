/*
 * Runs a full-screen onboarding pager over five drawables. The first four are shown as plain
 * ImageViews, and the last is loaded into an inflated layout that also holds an entry button. A
 * row of dots is built with one dot per image. A separate highlighted point slides along that row
 * by a left margin derived from the dot spacing, which is measured once after layout. Both the
 * skip button and the entry button store "isfirst" as false, open MainActivity and finish.
 */
package com.brileno.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brileno.app.MainActivity;
import com.brileno.app.R;
import com.brileno.app.base.BaseMvpActivity;
import com.brileno.app.utils.DisplayUtils;
import com.brileno.app.utils.GlideUtil;
import com.brileno.app.utils.PreferenceManager;

import java.util.ArrayList;

public class GuideActivity extends BaseMvpActivity {
    private static final String TAG = "GuideFragment";
    ViewPager mGuideVp;
    ImageView mGuideIvSkip;
    LinearLayout mGuideLlPointGroup;
    ImageView mGuideIvWhitePoint;
    /**
     * The length of this array sets the pager's page count and the dot count, and it decides which
     * page is last. Its final entry goes into mLastGuideView instead of mImageViews.
     */
    private int[] mImageIdViews = {R.drawable.r1, R.drawable.r2, R.drawable.r3, R.drawable.r4, R.drawable.r5, };
    /**
     * Holds the views for every image except the last, so its size is the array length minus one
     * (4 here).
     */
    private ArrayList<ImageView> mImageViews;
    /**
     * Pixel distance between the left edges of two neighbouring dots; it stays 0 until the first
     * layout pass sets it.
     */
    private int mLeftMarginMax;
    private View mLastGuideView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_guide);
    }

    @Override
    public void initViews() {
        mGuideVp = findViewById(R.id.guide_vp);
        mGuideIvSkip = findViewById(R.id.guide_iv_skip);
        mGuideLlPointGroup = findViewById(R.id.guide_ll_point_group);
        mGuideIvWhitePoint = findViewById(R.id.guide_iv_white_point);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mLastGuideView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_entry, null);
        mImageViews = new ArrayList<>();
        // 10dp converted to pixels, used as each dot's width and height and as the gap between
        // dots.
        int widthdpi = DisplayUtils.dp2px(getActivity().getApplicationContext(), 10.0F);
        for (int i = 0; i < mImageIdViews.length; i++) {
            ImageView point = new ImageView(getContext());
            point.setBackgroundResource(R.drawable.guide_point_normal);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthdpi, widthdpi);
            // The gap goes only before dots after the first, so the row starts flush with its
            // container.
            if (i != 0) {
                params.leftMargin = widthdpi;
            }
            point.setLayoutParams(params);
            mGuideLlPointGroup.addView(point);
            // The last image goes into guide_iv_last inside mLastGuideView, so the final page is
            // the one carrying the entry button.
            if (i + 1 == mImageIdViews.length) {
                ImageView imageView = mLastGuideView.findViewById(R.id.guide_iv_last);
                GlideUtil.showImg(getContext(), mImageIdViews[i], imageView);
            } else {
                ImageView imageView = new ImageView(getContext());
                GlideUtil.showImg(getContext(), mImageIdViews[i], imageView);
                mImageViews.add(imageView);
            }
        }
    }

    @Override
    public void initEvents() {
        mGuideVp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImageIdViews.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view;
                // Positions 0–3 map to mImageViews. Position 4 equals mImageViews.size() and gets
                // mLastGuideView. The same view instances are added again whenever a page is
                // re-created.
                if (position < mImageViews.size()) {
                    view = mImageViews.get(position);
                    container.addView(view);
                } else {
                    view = mLastGuideView;
                    container.addView(view);
                }
                return view;
            }
        });

        mGuideIvWhitePoint.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener on its first call makes the measurement happen once. It
                // reads real child positions, which are only known after layout.
                mGuideIvWhitePoint.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // With 10dp dots and a 10dp left margin, child 1's left minus child 0's left is
                // 20dp in pixels. This needs at least two dots.
                mLeftMarginMax = mGuideLlPointGroup.getChildAt(1).getLeft() - mGuideLlPointGroup.getChildAt(0).getLeft();
            }
        });
        mGuideVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // For example, with mLeftMarginMax 60px, position 1 and offset 0.5, the margin is
                // 60 + 30 = 90px. The cast requires the point's parent to be a RelativeLayout.
                int leftmagin = (int) (mLeftMarginMax * position + mLeftMarginMax * positionOffset);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mGuideIvWhitePoint.getLayoutParams();
                params.leftMargin = leftmagin;
                mGuideIvWhitePoint.setLayoutParams(params);
                // position is the page at the left of the scroll, so while dragging from page 3
                // toward 4 the dots stay visible. They hide only once the last page itself is
                // reported.
                if (position == mImageIdViews.length - 1) {
                    mGuideLlPointGroup.setVisibility(View.GONE);
                    mGuideIvWhitePoint.setVisibility(View.GONE);
                } else {
                    mGuideLlPointGroup.setVisibility(View.VISIBLE);
                    mGuideIvWhitePoint.setVisibility(View.VISIBLE);
                }
                // Only positions 0–2 set a drawable, so position 3 keeps whichever one was set
                // last.
                switch (position) {
                    case 0:
                        mGuideIvWhitePoint.setBackgroundResource(R.drawable.guide_point_selected);
                        break;
                    case 1:
                        mGuideIvWhitePoint.setBackgroundResource(R.drawable.guide_point_selected_2);
                        break;
                    case 2:
                        mGuideIvWhitePoint.setBackgroundResource(R.drawable.guide_point_selected_3);
                        break;
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mGuideIvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goMainActivity();
            }
        });
        mLastGuideView.findViewById(R.id.guide_iv_entry).setOnClickListener(v -> {
            goMainActivity();
        });

    }


    private void goMainActivity() {
        // Stores "isfirst" as false through apply(), which writes in the background without
        // blocking the click.
        PreferenceManager.edit(getActivity().getApplicationContext()).putBoolean("isfirst", false).apply();
        startActivity(new Intent(getContext(), MainActivity.class));
        // Finishing removes the guide from the back stack, so Back from MainActivity does not
        // return here.
        finish();
    }
}
