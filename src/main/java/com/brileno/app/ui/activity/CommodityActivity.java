/*
 * Shows a paged, pull-to-refresh list of comments for the product whose id comes in the
 * "productId" intent extra. A refresh resets page to 1 and load-more increments it; both call
 * getData with the current page. On success, page 1 replaces mDataLists and any later page is
 * appended to it, then the whole list is pushed to the adapter. Each onResume starts a refresh, so
 * the list reloads whenever the screen returns to the foreground.
 */
package com.brileno.app.ui.activity;

import android.os.Bundle;

import com.brileno.app.R;
import com.brileno.app.base.BaseMvpActivity;
import com.brileno.app.bean.CommodityBean;
import com.brileno.app.net.api.ApiDataRepository;
import com.brileno.app.net.base.ApiNetResponse;
import com.brileno.app.ui.adapter.CommodityAdapter;
import com.brileno.app.view.PullToRefreshLayout;
import com.brileno.app.view.PullableListView;
import com.brileno.app.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommodityActivity extends BaseMvpActivity {
    CommodityAdapter commodityAdapter;
    PullableListView mListview ;
    PullToRefreshLayout mRefreshView ;
    String productId ;
    TitleBarView titleBarView;

    ApiDataRepository apiDataRepository= ApiDataRepository.getInstance();
    List<CommodityBean> mDataLists = new ArrayList<>();
    /**
     * One-based page number sent to the server. It is set back to 1 on refresh and advanced by one
     * on load-more.
     */
    int page=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_list);
    }

    @Override
    public void initViews() {
        productId = getIntent().getStringExtra("productId");
        titleBarView = findViewById(R.id.titlebar);
        mListview = findViewById(R.id.listview);
        mRefreshView = findViewById(R.id.refresh_view);
        titleBarView.setText("评价");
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
                page=1;
                getData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The page is advanced before the request, so the request for page 2 is sent right
                // after page 1 is shown.
                page++;
                getData();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts a refresh on every resume, not only on the first one, so coming back from another
        // screen reloads the list from the server.
        mRefreshView.autoRefresh() ;
    }

    @Override
    public void initEvents() {
        // The adapter starts with no data and is only filled through pushData once a reply
        // arrives.
        commodityAdapter = new CommodityAdapter(getContext(),null);
        mListview.setAdapter(commodityAdapter);

    }


    private void getData(){
       Map<String, String> map = new HashMap<>();
        map.put("page",""+page);
        // The page this request asked for; page may change before the reply.
        final int askedPage = page;
        map.put("productId",productId);
        apiDataRepository.getCommentList(map, new ApiNetResponse<List<CommodityBean>>() {
            @Override
            public void onSuccess(List<CommodityBean> data) {
                try {
                    if (mRefreshView != null){
                        // Both indicators are finished, because either a refresh or a load-more
                        // may be the one waiting for this reply.
                        mRefreshView.refreshFinish(PullToRefreshLayout.SUCCEED) ;
                        mRefreshView.loadmoreFinish(PullToRefreshLayout.SUCCEED) ;
                    }
                    // For example, a reply to page 1 clears the list and refills it. A reply to
                    // page 3 with an empty list keeps the old items and shows the "no more"
                    // message.
                    if (askedPage == 1){
                        mDataLists.clear() ;
                        if (data != null && data.size() > 0){
                            mDataLists.addAll(data) ;
                        }
                    } else {
                        if ( data != null && data.size() > 0){
                            mDataLists.addAll(data) ;
                        } else {
                            showMsg(R.string.has_no_more);
                        }
                    }
                    // The full accumulated list is handed over each time, not just the new page.
                    commodityAdapter.pushData(mDataLists);
                } catch (Exception e) {
                    // Any exception while updating the views is printed and then ignored, so the
                    // list keeps whatever state it had reached.
                    e.printStackTrace();
                }
            }
        });
    }
}
