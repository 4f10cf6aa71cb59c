/*
 * Shows the products of one order, passed in through the Intent as "productlist" together with
 * "parent_order_id", and lets the user request a return for each item. No data is fetched here:
 * refresh and load-more only push the same in-memory list back into the adapter and finish the
 * indicator. A row button opens a confirmation dialog, and confirming starts ThActivity with that
 * item's order id, price, position and product. A MessageEvent received on the main thread sets
 * the item at the event's position to refund status "0" and redisplays the list. The EventBus
 * registration made in onCreate is removed in onDestroy.
 */
package com.brileno.app.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brileno.app.R;
import com.brileno.app.base.BaseMvpActivity;
import com.brileno.app.bean.ProductBean;
import com.brileno.app.ui.adapter.RefundListAdapter;
import com.brileno.app.view.MessageEvent;
import com.brileno.app.view.PullToRefreshLayout;
import com.brileno.app.view.PullableListView;
import com.brileno.app.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
* 申请退货列表
* */
public class RefundListActivity extends BaseMvpActivity {
    TitleBarView titlebar;
    RefundListAdapter refundListAdapter;
    public PullToRefreshLayout mRefreshView;
    PullableListView mListview;
    /**
     * This initial empty list is replaced in onCreate by the Intent's "productlist" extra, which
     * is null if that extra is absent.
     */
    List<ProductBean> mDataLists = new ArrayList<>();
    String parent_order_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_refund_list);
        // Registered before any event can arrive and unregistered in onDestroy, so events reach
        // only a live activity.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        // Unchecked cast: the extra must be a serialized List of ProductBean, or later element
        // reads fail.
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

        // Neither callback reloads anything; both redraw mDataLists, including any refund status
        // changed by onMessageEvent.
        mRefreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                refundListAdapter.pushData(mDataLists);
                mRefreshView.refreshFinish(PullToRefreshLayout.SUCCEED);

            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                refundListAdapter.pushData(mDataLists);
                mRefreshView.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return from ThActivity, so the list is shown again
        // each time the screen comes back.
        mRefreshView.autoRefresh();
    }

    @Override
    public void initEvents() {
        // Created with no data; rows appear only when a refresh pushes mDataLists, and mListview
        // must already be set by initViews.
        refundListAdapter = new RefundListAdapter(getContext(), null);
        refundListAdapter.setClickInterface(new RefundListAdapter.ClickInterface() {
            @Override
            public void btnClick(ProductBean productBean, int position) {
                // The adapter's position is used as an index into mDataLists when the dialog is
                // confirmed.
                showDeleteDialog(position);
            }
        });
        mListview.setAdapter(refundListAdapter);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), GoodDetilActivity.class);
                // Opens product detail keyed by the clicked item's productId.
                intent.putExtra("id", mDataLists.get(position).productId);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // The event position must be a valid index into mDataLists; for example, an event with
        // position 2 sets item 2's refund_status to "0", the same index that showDeleteDialog
        // sends to ThActivity as "position".
        mDataLists.get(event.getPosition()).setRefund_status("0");
        refundListAdapter.pushData(mDataLists);
    }

    /*
     * 删除弹窗就是申请退货弹窗
     * */
    private void showDeleteDialog(int position) {
        // The dialog uses a custom layout whose title, body and button texts are set here in code
        // rather than in the layout.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.xpo_item_refund_list, null);

        builder.setView(view);
        // Both button listeners capture this dialog so they can dismiss it.
        AlertDialog erCodeDialog = builder.create();
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_content = view.findViewById(R.id.tv_content);
        TextView tv_cancle = view.findViewById(R.id.tv_cancle);
        TextView tv_confirm = view.findViewById(R.id.tv_confirm);
        tv_title.setText("申请退货");
        tv_content.setText("请将商品（不影响二次销售）放置于取货店，退货成功后订单取消，退款金额将退还至“钱包”中（生鲜商品除质量问题暂不接受退货）。");
        tv_cancle.setText("取消");
        tv_confirm.setText("确定");
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                erCodeDialog.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), ThActivity.class);
                // All values come from the item at the position captured when the dialog was
                // opened; "position" is included so an event can later identify the same row.
                intent.putExtra("id", mDataLists.get(position).getOrderId());
                intent.putExtra("price", mDataLists.get(position).sell_price);
                intent.putExtra("parent_order_id", parent_order_id);
                intent.putExtra("position", position);
                intent.putExtra("product", mDataLists.get(position));
                startActivity(intent);
                // The dialog is dismissed only after ThActivity has been started; cancel just
                // dismisses it.
                erCodeDialog.dismiss();
            }
        });
        erCodeDialog.show();
    }

}
