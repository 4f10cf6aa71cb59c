/*
 * Lists the products of one order that were handed over in the launching intent, and lets the user
 * open the evaluation screen for any of them. The list never comes from the network here:
 * pull-to-refresh and load-more both push the same intent list into the adapter and report
 * success. A button tap forwards the order id together with the tapped product.
 */
package com.brileno.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.brileno.app.R;
import com.brileno.app.base.BaseMvpActivity;
import com.brileno.app.bean.ProductBean;
import com.brileno.app.ui.adapter.EvaluateListAdapter;
import com.brileno.app.view.PullToRefreshLayout;
import com.brileno.app.view.PullableListView;
import com.brileno.app.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class InformListActivity extends BaseMvpActivity {

    TitleBarView titlebar;
    public PullToRefreshLayout mRefreshView;
    PullableListView mListview;
    EvaluateListAdapter evaluateListAdapter;
    List<ProductBean> mDataLists = new ArrayList<>();
    String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_evaluate_list);
        Intent intent = getIntent();
        // Read as a serialized list under "productlist"; when the extra is missing, this replaces
        // the empty list with null.
        mDataLists = (List<ProductBean>) intent.getSerializableExtra("productlist");
        orderId = intent.getStringExtra("orderId");
    }

    @Override
    public void initViews() {
        titlebar = findViewById(R.id.titlebar);
        titlebar.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });

        mRefreshView = findViewById(R.id.refresh_view);
        mListview = findViewById(R.id.listview);

        mRefreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Both gestures hand the adapter the same intent-supplied list, so refreshing
                // shows the same rows and load-more never adds any.
                evaluateListAdapter.pushData(mDataLists);
                mRefreshView.refreshFinish(PullToRefreshLayout.SUCCEED);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                evaluateListAdapter.pushData(mDataLists);
                mRefreshView.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        mRefreshView.autoRefresh();
    }

    @Override
    public void initEvents() {
        // The adapter starts with no data; rows appear only once a refresh or load-more pushes
        // mDataLists.
        evaluateListAdapter = new EvaluateListAdapter(getContext(), null);
        evaluateListAdapter.setClickInterface(new EvaluateListAdapter.ClickInterface() {
            @Override
            public void btnClick(ProductBean data, int position) {
                Intent intent = new Intent(getContext(), EvaluateActivity.class);
                intent.putExtra("parent_order_id",orderId);
                // The product is taken from mDataLists by position. That matches the tapped row
                // because this adapter is only ever fed this list.
                intent.putExtra("product",mDataLists.get(position));
                startActivity(intent);
            }
        });
        mListview.setAdapter(evaluateListAdapter);
    }
}
