/*
 * Shows one tab of the member's order list with pull-to-refresh and paged loading, and runs the
 * actions behind each row's two buttons. newInstance stores the tab in the arguments, onCreate
 * copies it to mNowTab, and getData sends it with the page number. Each reply replaces or extends
 * mDataLists, which is then handed whole to the adapter, and the row and button handlers look
 * orders up in it by position. A successful cancel, delete or qxtk call starts a fresh refresh,
 * while conSh switches the host OrdersActivity's pager instead.
 */
package com.brileno.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.brileno.app.R;
import com.brileno.app.base.BaseMvpFragment;
import com.brileno.app.bean.OrderBean;
import com.brileno.app.bean.PageData;
import com.brileno.app.net.api.ApiDataRepository;
import com.brileno.app.net.base.ApiNetResponse;
import com.brileno.app.ui.activity.OrderDetilActivity;
import com.brileno.app.ui.activity.OrdersActivity;
import com.brileno.app.ui.activity.PayActivity;
import com.brileno.app.ui.activity.ThActivity;
import com.brileno.app.ui.adapter.OrderListAdapter;
import com.brileno.app.view.PullToRefreshLayout;
import com.brileno.app.view.PullableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderFragment extends BaseMvpFragment {
    /**
     * Bundle key for the tab number, written by newInstance and read in onCreate.
     */
    public static final String ARG_TAB = "tab";
    View view;
    public PullToRefreshLayout mRefreshView;
    PullableListView mListview;
    /**
     * Tab number from the arguments. Tab 4 sends no status filter; any other value is sent as
     * order_status.
     */
    int mNowTab;
    OrderListAdapter mOrderListAdapter;
    /**
     * One-based page of the latest request. Refresh resets it to 1, load-more raises it, and a
     * failed later page steps it back.
     */
    int page = 1;
    ApiDataRepository apiDataRepository = ApiDataRepository.getInstance();
    /**
     * Every loaded order across pages, in reply order; list and button positions index into it.
     */
    List<OrderBean> mDataLists = new ArrayList<>();
    /**
     * Shared by the button handlers, each of which overwrites it before starting ThActivity.
     */
    Intent intent;
    /**
     * Use this factory: onCreate reads the tab from getArguments(), which is null for a fragment
     * built without arguments, so a bare constructor call fails there with a NullPointerException.
     */
    public static OrderFragment newInstance(int tab) {
        OrderFragment fragment = new OrderFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TAB, tab);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNowTab = getArguments().getInt(ARG_TAB);
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept so initViews can find the refresh layout and the list in it.
        view = inflater.inflate(R.layout.fragment_list, container, false);
        return view;
    }

    @Override
    public void initViews() {
        mRefreshView = view.findViewById(R.id.refresh_view);
        mListview = view.findViewById(R.id.listview);
        // 设置下拉刷新回调
        mRefreshView.setOnRefreshListener(
                new PullToRefreshLayout.OnRefreshListener() {

                    @Override
                    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                        // Going back to page 1 makes onSuccess clear mDataLists before adding the
                        // reply.
                        page = 1;
                        getData();

                    }

                    @Override
                    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                        // The page is raised before the request, so getData asks for the next one;
                        // onFaile takes it back on failure.
                        page++;
                        getData();

                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts a refresh each time the fragment resumes, so returning from the screens opened
        // here refreshes the list.
        mRefreshView.autoRefresh();
    }

    @Override
    public void initEvents() {
        // Created empty; rows arrive through pushData after each getData reply.
        mOrderListAdapter = new OrderListAdapter(getContext(), null);
        mListview.setAdapter(mOrderListAdapter);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(getContext(), OrderDetilActivity.class);
                // position indexes mDataLists directly, so the adapter must list the orders in the
                // same order with no header rows.
                intent.putExtra("id", mDataLists.get(position).orderId);
                startActivity(intent);
            }
        });

        mOrderListAdapter.setClickInterface(new OrderListAdapter.ClickInterface() {
            @Override
            public void btn1Click(final String id, final int position, final String status, OrderBean orderBean) {

                // status is the order's code as a string. Codes 2, 3, 4, 11, 12 and 21 open
                // ThActivity with the order id and total, 1 cancels, 5 deletes, 7 depends on the
                // refund state, and any other code does nothing.
                switch (status){
                    case "1":
                        orderCancel(id);
                        break;
                    case "2":
                        intent=new Intent(getContext(), ThActivity.class);
                        intent.putExtra("id",id);
                        intent.putExtra("price",mDataLists.get(position).orders_total);
                        startActivity(intent);
                        break;
                    case "3":
                        intent=new Intent(getContext(), ThActivity.class);
                        intent.putExtra("id",id);
                        intent.putExtra("price",mDataLists.get(position).orders_total);
                        startActivity(intent);
                        break;
                    case "4":
                        intent=new Intent(getContext(), ThActivity.class);
                        intent.putExtra("id",id);
                        intent.putExtra("price",mDataLists.get(position).orders_total);
                        startActivity(intent);
                        break;
                    case "5":
                        orderDel(id);
                        break;
                    case "7":
                        // refund_status 3 or 4 maps to 1 (orderDel), and 1 or 2 maps to 2 (qxtk);
                        // any other value keeps -1 and makes no call. For example, refund_status
                        // "2" gives refundAction 2, so qxtk(id) runs.
                        int refundAction=-1;
                        switch (orderBean.refund_status) {
                            case "4":
                            case "3":
                                refundAction = 1;
                                break;
                            case "2":
                            case "1":
                                refundAction = 2;
                                break;
                        }
                        switch (refundAction) {
                            case 2:
                                qxtk(id);
                                break;
                            case 1:
                                orderDel(id);
                                break;
                        }
                        break;
                    case "11":
                        intent=new Intent(getContext(), ThActivity.class);
                        intent.putExtra("id",id);
                        intent.putExtra("price",mDataLists.get(position).orders_total);
                        startActivity(intent);
                        break;

                    case "12":
                        intent=new Intent(getContext(), ThActivity.class);
                        intent.putExtra("id",id);
                        intent.putExtra("price",mDataLists.get(position).orders_total);
                        startActivity(intent);
                        break;
                    case "21":
                        intent=new Intent(getContext(), ThActivity.class);
                        intent.putExtra("id",id);
                        intent.putExtra("price",mDataLists.get(position).orders_total);
                        startActivity(intent);
                        break;

                }

            }

            @Override
            public void btn2Click(final String id, final int position, final String status, OrderBean orderBean) {
                // Second button: code 1 opens payment, codes 2, 3, 4 and 21 confirm receipt, code
                // 5 opens ThActivity, and other codes do nothing.
                switch (status){
                    case "1":
                        orderpay(id, position);
                        break;
                    case "2":
                        conSh(id);
                        break;
                    case "3":
                        conSh(id);
                        break;
                    case "4":
                        conSh(id);
                        break;
                    case "21":
                        conSh(id);
                        break;
                    case "5":
                        intent=new Intent(getContext(), ThActivity.class);
                        intent.putExtra("id",id);
                        intent.putExtra("price",mDataLists.get(position).orders_total);
                        startActivity(intent);
                        break;

                }
            }
        });
    }

    private void getData() {
        // Example: tab 2 on page 3 sends page=3 and order_status=2, while tab 4 on page 1 sends
        // only page=1.
        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        if (mNowTab != 4) {
            map.put("order_status", mNowTab + "");
        }
        apiDataRepository.getOrderList(map , new ApiNetResponse<PageData<OrderBean>>() {
            @Override
            public void onFaile(String info, PageData<OrderBean> object, Throwable throwable) {
                super.onFaile(info, object, throwable);
                // The gesture ends, and a failed later page is asked for again next time.
                if (mRefreshView != null) {
                    mRefreshView.refreshFinish(PullToRefreshLayout.FAIL);
                    mRefreshView.loadmoreFinish(PullToRefreshLayout.FAIL);
                }
                if (page > 1) page--;
            }

            @Override
            public void onSuccess(PageData<OrderBean> datas) {
                // As in onFaile, both finish calls run because the same request serves both the
                // refresh and the load-more gesture.
                if (mRefreshView != null) {
                    mRefreshView.refreshFinish(PullToRefreshLayout.SUCCEED);
                    mRefreshView.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                }
                // Page 1 replaces the list even when the reply is empty, so an empty tab shows no
                // rows. A later page only appends, and an empty later page shows has_no_more and
                // leaves the list unchanged.
                if (page == 1) {
                    mDataLists.clear();
                    if (datas != null && datas.getData().size() > 0) {
                        mDataLists.addAll(datas.getData());
                    }
                } else {
                    if (datas != null && datas.getData().size() > 0) {
                        mDataLists.addAll(datas.getData());
                    } else {
                        showMsg(R.string.has_no_more);
                    }
                }
                // The whole accumulated list is pushed each time, not just the new page.
                mOrderListAdapter.pushData(mDataLists);
            }
        });
    }

    /**
     * Sends only orderId, and only success is handled: it reports with showMsg and starts a
     * refresh so the changed order is redrawn.
     */
    private void orderCancel(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("orderId", id);

        apiDataRepository.orderCancel(map , new ApiNetResponse<Object>() {
            @Override
            public void onSuccess(Object data) {
                showMsg("取消成功");
                mRefreshView.autoRefresh();
            }
        });
    }

    /**
     * Used for code 5 and for code 7 with refund_status 3 or 4; on success it reports and
     * refreshes like orderCancel.
     */
    private void orderDel(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("orderId", id);
        apiDataRepository.orderDel(map , new ApiNetResponse<Object>() {
            @Override
            public void onSuccess(Object data) {
                showMsg("删除成功");
                mRefreshView.autoRefresh();
            }
        });
    }

    /**
     * Called for code 7 orders whose refund_status is 1 or 2; on success it reports and refreshes
     * like orderCancel.
     */
    private void qxtk(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("orderId", id);
        apiDataRepository.qxtk(map , new ApiNetResponse<Object>() {
            @Override
            public void onSuccess(Object data) {
                showMsg("取消成功");
                mRefreshView.autoRefresh();
            }
        });
    }

    /**
     * Called from the second button for codes 2, 3, 4 and 21. On success it starts no refresh here
     * and moves the host's pager to item 4 instead. The host must be OrdersActivity, or the cast
     * throws ClassCastException.
     */
    private void conSh(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("orderId", id);
        apiDataRepository.conSh(map , new ApiNetResponse<Object>() {
            @Override
            public void onSuccess(Object data) {
                showMsg("确认收货成功");
                ((OrdersActivity)getActivity()).mTradeViewpager.setCurrentItem(4);
            }
        });
    }

    /**
     * No request is made here: PayActivity receives the order id and the total taken from
     * mDataLists at the clicked position.
     */
    private void orderpay(String id,int position) {
        Intent intent=new Intent(getContext(), PayActivity.class);
        intent.putExtra("orderId",id);
        intent.putExtra("orders_total",mDataLists.get(position).orders_total);
        startActivity(intent);

    }
}
