/*
 * Hosts the shop's four main pages in a ViewPager driven by a row of tab labels, and loads the
 * shop's delivery rules into the static fields that other screens read. Pages and tabs are built
 * once in initViews. initEvents then wires clicks and page changes so the pager's page and the
 * highlighted tab stay in step. The "position" extra, read at first start and on each later
 * intent, only moves the pager.
 */
package com.brileno.app;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.brileno.app.base.BaseMvpActivity;
import com.brileno.app.bean.SettingBean;
import com.brileno.app.net.api.ApiDataRepository;
import com.brileno.app.net.base.ApiNetResponse;
import com.brileno.app.ui.fragment.CategoryFragment;
import com.brileno.app.ui.fragment.HomePageFragment;
import com.brileno.app.ui.fragment.Mefragment;
import com.brileno.app.ui.fragment.ShopCarfragment;
import com.jauker.widget.BadgeView;

/**
 * The four tabs: 0 home, 1 category, 2 cart, 3 me. The int extra "position" picks a tab.
 */
public class MainActivity extends BaseMvpActivity {
    /** The logged-in member's id, "" when logged out; every request sends it. */
    public static String MEMBERID = "";
    /** Free delivery from this amount on. */
    public static String MANJIAN = "0";
    /** The delivery fee below MANJIAN. */
    public static String PEISONGFEI = "5";
    /** The least amount an order may have. */
    public static String QISONG = "0";

    public ViewPager mVpMain;
    /**
     * Kept so other code can reach the cart page directly; it is the same instance the adapter
     * returns for position 2.
     */
    public ShopCarfragment mShopCarfragment;
    public BadgeView mBadgeView;
    private TextView[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_main);
        selectTab(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        selectTab(intent);
    }

    private void selectTab(Intent intent) {
        // Falls back to the current page, so an intent without "position" leaves the tab
        // unchanged; for example, position 2 opens the cart without animation.
        mVpMain.setCurrentItem(intent.getIntExtra("position", mVpMain.getCurrentItem()), false);
    }

    @Override
    public void initViews() {
        mVpMain = findViewById(R.id.vp_main);
        tabs = new TextView[]{findViewById(R.id.tab_home), findViewById(R.id.tab_category),
                findViewById(R.id.tab_cart), findViewById(R.id.tab_me)};
        mShopCarfragment = new ShopCarfragment();
        // Each page is created once, and getItem hands back these same instances instead of new
        // ones.
        final Fragment[] pages = {new HomePageFragment(), new CategoryFragment(), mShopCarfragment, new Mefragment()};
        // With a limit of 4 and four pages, no page is destroyed when the user switches tabs.
        mVpMain.setOffscreenPageLimit(pages.length);
        mVpMain.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        mBadgeView = new BadgeView(this);
        mBadgeView.setBackground(10, Color.RED);
        mBadgeView.setTargetView(tabs[2]);
    }

    @Override
    public void initEvents() {
        for (int i = 0; i < tabs.length; i++) {
            final int position = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mVpMain.setCurrentItem(position, false);
                }
            });
        }
        // Keeps the highlight following the pager, whether the change came from a tab click, a
        // swipe or selectTab.
        mVpMain.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < tabs.length; i++) {
                    tabs[i].setSelected(i == position);
                }
            }
        });
        // onPageSelected fires only on a change, so the first tab is highlighted by hand at start.
        tabs[0].setSelected(true);
        // The reply overwrites the defaults (free from 0, fee 5, minimum 0); until it arrives,
        // those defaults stay in force.
        ApiDataRepository.getInstance().getShopSetting(null, new ApiNetResponse<SettingBean>() {
            @Override
            public void onSuccess(SettingBean data) {
                MANJIAN = data.mianfei;
                QISONG = data.qisong;
                PEISONGFEI = data.peisong;
            }
        });
    }
}
