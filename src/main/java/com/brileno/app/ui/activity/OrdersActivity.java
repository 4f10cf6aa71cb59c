/*
 * Shows the user's orders in five swipeable tabs, each an OrderFragment built with its own status
 * argument and titled from the order_tab string array. onCreate reads the starting tab from the
 * intent's "position" extra and initEvents applies it. Selecting a page makes that page's fragment
 * start a refresh.
 */
package com.brileno.app.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.brileno.app.R;
import com.brileno.app.base.BaseMvpActivity;
import com.brileno.app.ui.adapter.TradePagerAdapter;
import com.brileno.app.ui.fragment.OrderFragment;
import com.brileno.app.view.TitleBarView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OrdersActivity extends BaseMvpActivity {
    TitleBarView titlebar;

    /**
     * tab索引
     */
    public TabLayout mTradeTabs;
    /**
     * ViewPager
     */
    public ViewPager mTradeViewpager;
    /**
     * Fragment适配器
     */
    private TradePagerAdapter mPagerAdapter;
    /**
     * 订单Fragment集合
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Index of the tab to open first; it comes from the "position" extra and defaults to 0.
     */
    int current = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = getIntent().getIntExtra("position", 0);
        setView(R.layout.activity_order);
    }

    @Override
    public void initViews() {
        titlebar = findViewById(R.id.titlebar);
        mTradeTabs = findViewById(R.id.trade_tabs);
        mTradeViewpager = findViewById(R.id.trade_viewpager);
        titlebar.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
    }

    @Override
    public void initEvents() {
        // The arguments 4, 1, 2, 3 and 7 go to OrderFragment.newInstance in tab order; the titles
        // from R.array.order_tab are passed alongside, so both lists should keep the same order
        // and length.
        mFragmentList.add(OrderFragment.newInstance(4));
        mFragmentList.add(OrderFragment.newInstance(1));
        mFragmentList.add(OrderFragment.newInstance(2));
        mFragmentList.add(OrderFragment.newInstance(3));
        mFragmentList.add(OrderFragment.newInstance(7));
        mPagerAdapter = new TradePagerAdapter(getSupportFragmentManager(), getContext(), Arrays.asList(getResources().getStringArray(R.array.order_tab)), mFragmentList);
        mTradeViewpager.setAdapter(mPagerAdapter);
        mTradeTabs.setupWithViewPager(mTradeViewpager);
        // An offscreen limit equal to the page count keeps every page alive, so swiping away does
        // not destroy the fragments that onPageSelected later refreshes.
        mTradeViewpager.setOffscreenPageLimit(mFragmentList.size());
        // The page is set before the listener is added, so opening on the starting tab does not
        // trigger the autoRefresh below.
        mTradeViewpager.setCurrentItem(current);
        mTradeTabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTradeViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Calls autoRefresh on the refresh view of the newly selected tab; the cast holds
            // because mFragmentList contains only OrderFragment instances.
            @Override
            public void onPageSelected(int position) {
                ((OrderFragment)mFragmentList.get(position)).mRefreshView.autoRefresh();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
