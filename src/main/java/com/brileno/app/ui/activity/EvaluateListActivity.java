/*
 * Lists the products passed in by the caller as rows to evaluate, and lets the user open the
 * evaluation screen or the product detail for each row. The list arrives once in the intent and is
 * never fetched from the network. Pull-to-refresh, load-more and every MessageEvent from EventBus
 * just push that same list into the adapter again. A MessageEvent marks one row as commented by
 * its position, so event positions, adapter rows and intent order must all line up.
 */
package com.brileno.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brileno.app.R;
import com.brileno.app.base.BaseMvpActivity;
import com.brileno.app.bean.ProductBean;
import com.brileno.app.ui.adapter.EvaluateListAdapter;
import com.brileno.app.view.MessageEvent;
import com.brileno.app.view.PullToRefreshLayout;
import com.brileno.app.view.PullableListView;
import com.brileno.app.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EvaluateListActivity extends BaseMvpActivity {

    TitleBarView titlebar;
    public PullToRefreshLayout mRefreshView;
    PullableListView mListview;
    EvaluateListAdapter evaluateListAdapter;
    /**
     * Replaced in onCreate by the intent's list. The adapter, both click handlers and the event
     * handler all index this one list.
     */
    List<ProductBean> mDataLists = new ArrayList<>();
    /**
     * Passed on unchanged to every EvaluateActivity started from a row button.
     */
    String parent_order_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_evaluate_list);
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        // The caller must supply productlist, because every later get(position) reads this
        // reference.
        mDataLists = (List<ProductBean>) intent.getSerializableExtra("productlist");
        parent_order_id = intent.getStringExtra("parent_order_id");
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
        // Both directions re-push the in-memory list and report success at once, so load-more
        // never adds rows.
        mRefreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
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

        // Refreshes on every return to the front, so rows marked while another screen was open are
        // redrawn. mRefreshView must already be set by initViews.
        mRefreshView.autoRefresh();
    }

    @Override
    public void initEvents() {
        // Starts empty. Rows appear only when pushData is called from a refresh or an event.
        evaluateListAdapter = new EvaluateListAdapter(getContext(), null);
        evaluateListAdapter.setClickInterface(new EvaluateListAdapter.ClickInterface() {
            @Override
            public void btnClick(ProductBean productBean, int position) {

                Intent i = new Intent(getContext(), EvaluateActivity.class);
                i.putExtra("parent_order_id", parent_order_id);
                i.putExtra("position", position);
                // position indexes mDataLists directly, so it must match the adapter's row order.
                i.putExtra("product", mDataLists.get(position));
                startActivity(i);
            }
        });

        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), GoodDetilActivity.class);
                intent.putExtra("id", mDataLists.get(position).productId);
                startActivity(intent);
            }
        });
        mListview.setAdapter(evaluateListAdapter);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so the bus stops delivering events to this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {

        // For example, position 2 sets is_comment to "1" on the third product, then the whole list
        // is pushed again to redraw it.
        mDataLists.get(event.getPosition()).setIs_comment("1");
        evaluateListAdapter.pushData(mDataLists);
    }
}
