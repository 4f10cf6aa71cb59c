/*
 * Shows one order's details fetched from the server and lets the user add recommended goods to the
 * cart. initEvents reads the order id from the launching intent and creates the two list adapters
 * empty. getData posts that id each time the screen resumes, then fills the recipient, price,
 * goods and suggestion lists and turns the order status into a label, an icon and a set of visible
 * timestamps. initViews and initEvents must both have run before onResume, because getData uses
 * the id, the bound views and the adapters. The private order helpers each post the order id, then
 * either close the screen or reload it.
 */
package com.brileno.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brileno.app.R;
import com.brileno.app.base.BaseMvpActivity;
import com.brileno.app.bean.OrderDetilBean;
import com.brileno.app.net.api.ApiDataRepository;
import com.brileno.app.net.base.ApiNetResponse;
import com.brileno.app.ui.adapter.LikeGoodAdapter;
import com.brileno.app.ui.adapter.OrderGoodAdapter;
import com.brileno.app.utils.TimeUtil;
import com.brileno.app.view.NoScrollGridView;
import com.brileno.app.view.NoScrollListView;
import com.brileno.app.view.TitleBarView;

import java.util.HashMap;
import java.util.Map;

public class OrderDetilActivity extends BaseMvpActivity {

    TitleBarView titlebar;
    TextView name;
    TextView phone;
    TextView address;
    /**
     * Lists the ordered products; filled from product_list by getData.
     */
    NoScrollListView goodlist;
    /**
     * Grid of suggested goods, filled from like by getData; its add-to-cart taps are routed to
     * addcar.
     */
    NoScrollGridView likelist;
    TextView yunfeiprice;
    TextView orderprice;
    TextView youhuiprice;
    TextView totalprice;
    OrderGoodAdapter mOrderGoodAdapter;
    LikeGoodAdapter mLikeGoodAdapter;
    TextView orderno;
    TextView fahuotime;
    TextView chengjiaotime;
    TextView createtime;
    TextView paytime;
    /**
     * Set only by the status switch in getData; left unchanged when the server code matches no
     * case.
     */
    TextView order_status;
    Button btn1;
    Button btn2;
    ImageView paystatus_img;

    Intent intent;
    /**
     * Order id taken from the intent extra "id" in initEvents and sent as "orderId" by getData; it
     * is null when the extra is absent.
     */
    String id;

    /**
     * Shared repository instance used for every request this screen makes.
     */
    ApiDataRepository apiDataRepository = ApiDataRepository.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_orderdetil);
    }

    @Override
    public void initViews() {
        btn1 = findViewById(R.id.btn1);
        btn2 = findViewById(R.id.btn2);
        paystatus_img = findViewById(R.id.paystatus_img);
        orderno = findViewById(R.id.orderno);
        fahuotime = findViewById(R.id.fahuotime);
        chengjiaotime = findViewById(R.id.chengjiaotime);
        createtime = findViewById(R.id.createtime);
        paytime = findViewById(R.id.paytime);
        orderprice = findViewById(R.id.orderprice);
        order_status = findViewById(R.id.order_status);
        titlebar = findViewById(R.id.titlebar);
        name = findViewById(R.id.name);
        phone = findViewById(R.id.phone);
        address = findViewById(R.id.address);
        goodlist = findViewById(R.id.goodlist);
        likelist = findViewById(R.id.likelist);
        yunfeiprice = findViewById(R.id.yunfeiprice);
        orderprice = findViewById(R.id.orderprice);
        youhuiprice = findViewById(R.id.youhuiprice);
        totalprice = findViewById(R.id.totalprice);
        // The left title-bar button closes the screen; the right button does nothing.
        titlebar.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
    }

    @Override
    public void initEvents() {
        id = getIntent().getStringExtra("id");
        // Both adapters start with null data and are filled only when getData succeeds, so both
        // lists stay empty until the first response arrives.
        mLikeGoodAdapter = new LikeGoodAdapter(getContext(), null);
        likelist.setAdapter(mLikeGoodAdapter);
        mOrderGoodAdapter = new OrderGoodAdapter(getContext(), null);
        goodlist.setAdapter(mOrderGoodAdapter);
        // The callback receives the product id of the tapped suggestion, which is added to the
        // cart through addcar.
        mLikeGoodAdapter.setClickInterface(new LikeGoodAdapter.ClickInterface() {
            @Override
            public void shopcaradd(ImageView iv, int position, String id) {
                addcar(id);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading in onResume refreshes the details on every return to the foreground, for
        // example after the PayActivity opened by orderpay closes, not only on first open.
        getData();
    }

    /**
     * Posts productId with num fixed at "1", so each tap adds exactly one unit; only a success
     * shows a message, and nothing else on the screen changes.
     */
    private void addcar(String productId) {
        Map<String, String> map = new HashMap<>();
        map.put("productId", productId);
        map.put("num", "1");
        apiDataRepository.addShopCar(map, new ApiNetResponse<Object>() {
            @Override
            public void onSuccess(Object data) {
                showMsg("加入购物车成功");
            }
        });
    }

    /**
     * Requests the order by the id read in initEvents; the success callback fills every view, and
     * no other path updates them.
     */
    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("orderId", id);
        apiDataRepository.getOrderDetil(map, new ApiNetResponse<OrderDetilBean>(getContext()) {
            @Override
            public void onSuccess(OrderDetilBean data) {
                orderno.setText("订单编号：" + data.order_number);
                createtime.setText("创建时间：" + TimeUtil.getStrTime(data.create_time));
                mLikeGoodAdapter.pushData(data.like);
                // data.address is read without a null check, so the response needs an address
                // object for the code below to run.
                name.setText(data.address.trueName);
                phone.setText(data.address.tel);
                // Area and street address are joined with no separator between them.
                address.setText(data.address.area + data.address.address);
                mOrderGoodAdapter.pushData(data.product_list);
                yunfeiprice.setText("￥" + data.freight);
                orderprice.setText("￥" + data.orders_total);
                youhuiprice.setText("￥" + data.youhui);
                // Shows the same orders_total value as orderprice; freight and youhui are
                // displayed on their own lines and are not combined into it here.
                totalprice.setText("￥" + data.orders_total);

                // Any exception here, including the NullPointerException that a null order_status
                // raises in the string switch, is caught and ignored, which leaves the status
                // views as they were.
                try {
                    // Stays -1 when the server code matches none of the cases below.
                    int status = -1;
                    // Maps the server's status string to a display index for the second switch.
                    // Example: "4" gives 5, which shows "已送达" (delivered) with pay and ship times
                    // visible and the deal time hidden. An unlisted code such as "8" keeps -1.
                    switch (data.order_status) {
                        case "1":
                            status = 0;
                            break;
                        case "2":
                            status = 1;
                            break;
                        case "3":
                            status = 2;
                            break;
                        case "4":
                            status = 5;
                            break;
                        case "5":
                            status = 6;
                            break;
                        case "6":
                            status = 8;
                            break;
                        case "7":
                            status = 7;
                            break;
                        case "11":
                            status = 9;
                            break;
                        case "12":
                            status = 10;
                            break;
                        case "21":
                            status = 3;
                            break;
                        case "30":
                            status = 4;
                            break;

                    }
                    switch (status) {
                        // An unrecognized status changes no view.
                        case -1:

                            break;
                        // Unpaid (server "1"): all three time lines are hidden, so only the
                        // creation time remains.
                        case 0:
                            order_status.setText("等待买家付款");
                            paytime.setVisibility(View.GONE);
                            fahuotime.setVisibility(View.GONE);
                            chengjiaotime.setVisibility(View.GONE);

                            paystatus_img.setImageResource(R.drawable.ddzf);
                            break;
                        case 1:
                            order_status.setText("待配送");
                            paytime.setVisibility(View.VISIBLE);
                            paytime.setText("付款时间：" + TimeUtil.getStrTime(data.pay_time));
                            paystatus_img.setImageResource(R.drawable.dps);
                            fahuotime.setVisibility(View.GONE);
                            chengjiaotime.setVisibility(View.GONE);
                            break;
                        // Indexes 2 and 3 (server "3" and "21") render identically: in delivery,
                        // with pay and ship times shown.
                        case 2:
                        case 3:
                            order_status.setText("到达小区配送中");
                            paytime.setText("付款时间：" + TimeUtil.getStrTime(data.pay_time));
                            paytime.setVisibility(View.VISIBLE);
                            paystatus_img.setImageResource(R.drawable.psz);
                            fahuotime.setText("发货时间：" + TimeUtil.getStrTime(data.song_time));
                            fahuotime.setVisibility(View.VISIBLE);
                            chengjiaotime.setVisibility(View.GONE);
                            break;
                        case 4:
                            order_status.setText("小区配送中失败");
                            paytime.setText("付款时间：" + TimeUtil.getStrTime(data.pay_time));
                            paytime.setVisibility(View.VISIBLE);
                            paystatus_img.setImageResource(R.drawable.psz);
                            fahuotime.setText("发货时间：" + TimeUtil.getStrTime(data.song_time));
                            fahuotime.setVisibility(View.VISIBLE);
                            chengjiaotime.setVisibility(View.GONE);
                            break;
                        case 5:
                            order_status.setText("已送达");
                            paytime.setText("付款时间：" + TimeUtil.getStrTime(data.pay_time));
                            paytime.setVisibility(View.VISIBLE);
                            paystatus_img.setImageResource(R.drawable.jycg);
                            fahuotime.setText("发货时间：" + TimeUtil.getStrTime(data.song_time));
                            fahuotime.setVisibility(View.VISIBLE);
                            chengjiaotime.setVisibility(View.GONE);
                            break;
                        // Index 6 (server "5") is the only case that shows all three timestamps,
                        // with take_time as the deal time.
                        case 6:
                            paytime.setText("付款时间：" + TimeUtil.getStrTime(data.pay_time));
                            paytime.setVisibility(View.VISIBLE);
                            paystatus_img.setImageResource(R.drawable.jycg);
                            order_status.setText("交易成功");
                            fahuotime.setText("发货时间：" + TimeUtil.getStrTime(data.song_time));
                            fahuotime.setVisibility(View.VISIBLE);
                            chengjiaotime.setText("成交时间：" + TimeUtil.getStrTime(data.take_time));
                            chengjiaotime.setVisibility(View.VISIBLE);
                            break;
                        case 7:
                            order_status.setText("退货退款中");
                            paytime.setText("付款时间：" + TimeUtil.getStrTime(data.pay_time));
                            paytime.setVisibility(View.VISIBLE);
                            paystatus_img.setImageResource(R.drawable.dps);
                            fahuotime.setVisibility(View.GONE);
                            chengjiaotime.setVisibility(View.GONE);
                            break;
                        // Cancelled (server "6"): all three time lines are hidden, as in the
                        // unpaid case, but with its own icon.
                        case 8:
                            paytime.setVisibility(View.GONE);
                            paystatus_img.setImageResource(R.drawable.thsh);
                            order_status.setText("已取消");
                            fahuotime.setVisibility(View.GONE);
                            chengjiaotime.setVisibility(View.GONE);
                            break;
                        case 9:
                            order_status.setText("拣货中");
                            paytime.setText("付款时间：" + TimeUtil.getStrTime(data.pay_time));
                            paytime.setVisibility(View.VISIBLE);
                            paystatus_img.setImageResource(R.drawable.dps);
                            fahuotime.setVisibility(View.GONE);
                            chengjiaotime.setVisibility(View.GONE);
                            break;
                        // Index 10 (server "12") renders the same as index 1 (server "2"), with
                        // the same label and icon and the pay time shown.
                        case 10:
                            order_status.setText("待配送");
                            paytime.setText("付款时间：" + TimeUtil.getStrTime(data.pay_time));
                            paytime.setVisibility(View.VISIBLE);
                            paystatus_img.setImageResource(R.drawable.dps);
                            fahuotime.setVisibility(View.GONE);
                            chengjiaotime.setVisibility(View.GONE);
                            break;
                    }
                } catch (Exception e) {
                }

            }
        });
    }

    //取消订单
    private void orderCancel(String orderId) {
        // A success shows a message and closes the screen instead of reloading it.
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        apiDataRepository.orderCancel(map, new ApiNetResponse<Object>() {
            @Override
            public void onSuccess(Object data) {
                showMsg("取消成功");
                finish();
            }
        });
    }

    //删除订单
    private void orderDel(String orderId) {
        // Like orderCancel, a success closes the screen rather than refreshing it.
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        apiDataRepository.orderDel(map, new ApiNetResponse<Object>() {
            @Override
            public void onSuccess(Object data) {
                showMsg("删除成功");
                finish();

            }
        });
    }

    //确认收货
    private void conSh(String orderId) {
        // Unlike the cancel and delete helpers, a success calls getData, so the status section
        // redraws in place with the new state.
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        apiDataRepository.conSh(map, new ApiNetResponse<Object>() {
            @Override
            public void onSuccess(Object data) {
                showMsg("确认收货成功");
                getData();
            }
        });
    }

    //取消退款
    private void qxtk(String orderId) {
        // A success closes the screen, the same way orderCancel does.
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        apiDataRepository.qxtk(map, new ApiNetResponse<Object>() {
            @Override
            public void onSuccess(Object data) {
                showMsg("取消成功");
                finish();
            }
        });
    }

    //支付
    private void orderpay(String id, String orders_total) {
        // Passes orderId and orders_total as string extras; when PayActivity returns, onResume
        // reloads this order.
        Intent intent = new Intent(getContext(), PayActivity.class);
        intent.putExtra("orderId", id);
        intent.putExtra("orders_total", orders_total);
        startActivity(intent);
    }
}
