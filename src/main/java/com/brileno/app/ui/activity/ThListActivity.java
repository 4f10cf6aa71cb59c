/*
 * Lists the products handed in through the intent for one order, with no network loading.
 * Pull-to-refresh and load-more both push the same intent list back into the adapter. Each row's
 * button opens ThActivity with the order id, the row's price and the product. Tapping a row opens
 * GoodDetilActivity for that product.
 */
package com.brileno.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brileno.app.R;
import com.brileno.app.base.BaseMvpActivity;
import com.brileno.app.bean.ProductBean;
import com.brileno.app.ui.adapter.ThListAdapter;
import com.brileno.app.view.PullToRefreshLayout;
import com.brileno.app.view.PullableListView;
import com.brileno.app.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class ThListActivity extends BaseMvpActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_evaluate_list);
        Intent intent = getIntent();
        // This cast replaces the empty default list. If the "productlist" extra is absent,
        // getSerializableExtra returns null and the list becomes null.
        mDataLists = (List<ProductBean>) intent.getSerializableExtra("productlist");
        orderId = intent.getStringExtra("orderId");
    }

    String orderId;

    public PullToRefreshLayout mRefreshView;
    PullableListView mListview;
    TitleBarView titlebar;
    List<ProductBean> mDataLists = new ArrayList<>();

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
        // Both callbacks push the unchanged intent list and report success at once. Load-more
        // never adds rows.
        mRefreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                thListAdapter.pushData(mDataLists);
                mRefreshView.refreshFinish(PullToRefreshLayout.SUCCEED);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                thListAdapter.pushData(mDataLists);
                mRefreshView.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        // Each time the screen resumes, the refresh is triggered, which calls onRefresh and fills
        // the adapter. This is the only place the list gets its first data.
        mRefreshView.autoRefresh();
    }

    @Override
    public void initEvents() {
        // The adapter starts with no data. Rows appear only after the first refresh in onResume.
        thListAdapter = new ThListAdapter(getContext(), null);
        thListAdapter.setClickInterface(new ThListAdapter.ClickInterface() {
            @Override
            public void btnClick(ProductBean productBean, int position) {
                Intent intent = new Intent(getContext(), ThActivity.class);
                intent.putExtra("id", orderId);
                // Positions index straight into mDataLists, so the adapter has to show that list
                // in the same order.
                intent.putExtra("price", mDataLists.get(position).sell_price);
                intent.putExtra("product", mDataLists.get(position));
                startActivity(intent);
            }
        });
        mListview.setAdapter(thListAdapter);

        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), GoodDetilActivity.class);
                intent.putExtra("id", mDataLists.get(position).productId);
                startActivity(intent);
            }
        });
    }

    ThListAdapter thListAdapter;
}
