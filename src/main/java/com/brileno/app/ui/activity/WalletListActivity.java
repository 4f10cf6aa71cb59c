/*
 * Shows the account's wallet records as a paged pull-to-refresh list. Pulling down asks for page 1
 * and pulling up asks for the next page. Each successful reply replaces or extends mDataLists,
 * then pushes the whole list to the adapter. Both outcomes end the refresh or load-more gesture on
 * the layout.
 */
package com.brileno.app.ui.activity;

import android.os.Bundle;

import com.brileno.app.R;
import com.brileno.app.base.BaseMvpActivity;
import com.brileno.app.bean.PageData;
import com.brileno.app.bean.WalletRechargeBean;
import com.brileno.app.net.api.ApiDataRepository;
import com.brileno.app.net.base.ApiNetResponse;
import com.brileno.app.ui.adapter.WalletListAdapter;
import com.brileno.app.view.PullToRefreshLayout;
import com.brileno.app.view.PullableListView;
import com.brileno.app.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WalletListActivity extends BaseMvpActivity {
    ApiDataRepository apiDataRepository = ApiDataRepository.getInstance();
    TitleBarView titlebar;
    PullToRefreshLayout mRefreshView;
    PullableListView mListview;
    WalletListAdapter mWalletListAdapter;
    /**
     * Next page to request: 1 means replace, and anything higher means append.
     */
    int page = 1;
    /**
     * Owned here and handed to the adapter in full after every successful reply.
     */
    List<WalletRechargeBean> mDataLists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_walletlist);
    }

    @Override
    public void initViews() {
        titlebar = findViewById(R.id.titlebar);
        mRefreshView = findViewById(R.id.refresh_view);
        mListview = findViewById(R.id.listview);

        mRefreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                page =1;
                getData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                page++;
                getData();
            }
        });
        titlebar.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        mRefreshView.autoRefresh();
    }

    @Override
    public void initEvents() {
        // Built with no list, so rows arrive only through pushData once a reply comes in.
        mWalletListAdapter = new WalletListAdapter(getContext(),null);
        mListview.setAdapter(mWalletListAdapter);
    }
    private void getData(){
        Map<String, String> map = new HashMap<>();
        // Tells the server which page of records to return.
        map.put("page", page + "");
        apiDataRepository.getWalletList(map, new ApiNetResponse<PageData<WalletRechargeBean>>() {
            @Override
            public void onFaile(String info, PageData<WalletRechargeBean> object, Throwable throwable) {
                super.onFaile(info, object, throwable);
                // The gesture ends, and a failed later page is asked for again next time.
                if (mRefreshView != null) {
                    mRefreshView.refreshFinish(PullToRefreshLayout.FAIL);
                    mRefreshView.loadmoreFinish(PullToRefreshLayout.FAIL);
                }
                if (page > 1) page--;
            }

            @Override
            public void onSuccess(PageData<WalletRechargeBean> datas) {
                if (mRefreshView != null) {
                    mRefreshView.refreshFinish(PullToRefreshLayout.SUCCEED);
                    mRefreshView.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                }
                // A first page with no rows empties the list. A later page with no rows keeps the
                // list and shows the no-more message. A null reply counts as empty in both cases.
                if (page == 1) {
                    mDataLists.clear();
                    if (datas != null && datas.getData().size() > 0)
                        mDataLists.addAll(datas.getData());
                } else {
                    if (datas != null && datas.getData().size() > 0)
                        mDataLists.addAll(datas.getData());
                    else showMsg(R.string.has_no_more);
                }
                // The whole list is pushed each time, not just the new rows.
                mWalletListAdapter.pushData(mDataLists);
            }
        });
    }

}
