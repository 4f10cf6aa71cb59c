/*
 * Shows a paged, pull-to-refresh list of coupons fetched through ApiDataRepository.getCouponList.
 * Each request carries the current page and the "carids" intent extra. Pulling down resets page to
 * 1 and replaces the list, while loading more increments page and appends to it. Both the adapter
 * and the click handler read the single shared mDataLists. When started with "is_select" true,
 * tapping a usable coupon hands its money and recordId back to the caller with result code 2 and
 * closes the screen.
 */
package com.brileno.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brileno.app.R;
import com.brileno.app.base.BaseMvpActivity;
import com.brileno.app.bean.CouponBean;
import com.brileno.app.bean.PageData;
import com.brileno.app.net.api.ApiDataRepository;
import com.brileno.app.net.base.ApiNetResponse;
import com.brileno.app.ui.adapter.CouponAdapter;
import com.brileno.app.view.PullToRefreshLayout;
import com.brileno.app.view.PullableListView;
import com.brileno.app.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponActivity extends BaseMvpActivity {

    /**
     * Read from the "is_select" extra and false when absent, in which case item clicks do nothing.
     */
    boolean is_select;
    TitleBarView titleBarView;
    PullableListView mListview;
    PullToRefreshLayout mRefreshView;
    CouponAdapter mCouponAdapter;
    ApiDataRepository apiDataRepository = ApiDataRepository.getInstance();
    /**
     * One-based page number sent with each request; refresh sets it back to 1 and load-more adds 1
     * before fetching.
     */
    int page = 1;
    /**
     * Same list object is given to the adapter and indexed by click position, so rows and clicks
     * stay aligned only while both use this list.
     */
    List<CouponBean> mDataLists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_list);
    }

    @Override
    public void initViews() {
        is_select = getIntent().getBooleanExtra("is_select", false);
        titleBarView = findViewById(R.id.titlebar);
        mListview = findViewById(R.id.listview);
        mRefreshView = findViewById(R.id.refresh_view);
        titleBarView.setText("优惠卷");
        titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        mRefreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                page = 1;
                getData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                page = page + 1;
                getData();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first start, so coming back from another screen asks
        // the layout to refresh again.
        mRefreshView.autoRefresh();
    }

    @Override
    public void initEvents() {
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (is_select) {
                    // An is_ok of "2" blocks selection and shows the coupon's minimum-spend rule
                    // built from style_name and man_use, e.g. a man_use of 100 reads "…满100可用".
                    if (mDataLists.get(position).is_ok.equals("2")) {
                        showMsg(mDataLists.get(position).style_name + "满" + mDataLists.get(position).man_use + "可用");
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("name", mDataLists.get(position).money);
                        intent.putExtra("id", mDataLists.get(position).recordId);
                        // Result code 2 carries the coupon's money under "name" and its recordId
                        // under "id".
                        setResult(2, intent);
                        finish();
                    }
                }
            }
        });
        mCouponAdapter = new CouponAdapter(getContext(), mDataLists);
        mListview.setAdapter(mCouponAdapter);
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        // String concatenation turns a missing "carids" extra into the literal text "null" rather
        // than omitting the key.
        map.put("cartIds", "" + getIntent().getStringExtra("carids"));
        apiDataRepository.getCouponList(map, new ApiNetResponse<PageData<CouponBean>>() {
            @Override
            public void onSuccess(PageData<CouponBean> datas) {
                // Both the refresh and load-more indicators are closed whichever gesture started
                // the request.
                if (mRefreshView != null) {
                    mRefreshView.refreshFinish(PullToRefreshLayout.SUCCEED);
                    mRefreshView.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                }
                if (page == 1) {
                    // Clearing happens before the emptiness check, so an empty first page leaves
                    // an empty list instead of stale rows.
                    mDataLists.clear();
                    if (datas != null && datas.getData().size() > 0) {
                        mDataLists.addAll(datas.getData());
                    }
                } else {
                    if (datas != null && datas.getData().size() > 0) {
                        mDataLists.addAll(datas.getData());
                    } else {
                        // A later page with no rows adds nothing and shows the "no more" message.
                        showMsg(R.string.has_no_more);
                    }
                }
                // Hands the full accumulated list to the adapter after every response, not just
                // the new page.
                mCouponAdapter.pushData(mDataLists);
            }
        });
    }

}
