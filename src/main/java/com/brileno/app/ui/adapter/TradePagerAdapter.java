/*
 * Supplies the order screen's ViewPager with the fragments and titles passed in. The page count
 * follows the fragment list only, so extra titles are ignored and a missing title gives an empty
 * string.
 */
package com.brileno.app.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Order tabs: page i is fragment i, titled with title i (for OrdersActivity, R.array.order_tab).
 */
public class TradePagerAdapter extends FragmentPagerAdapter {
    private List<String> mTitles;
    private List<Fragment> mFragments;

    public TradePagerAdapter(FragmentManager fm, Context context, List<String> titles, List<Fragment> fragments) {
        super(fm);
        this.mTitles = titles;
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The caller creates the fragments; FragmentPagerAdapter asks for a position only when it
        // has not already attached a fragment for it.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles != null && position < mTitles.size() ? mTitles.get(position) : "";
    }
}
