/*
 * Shows the details of one refund: on every resume it requests getTkDetil with the orderId from
 * the intent and fills the goods list and text fields from the returned OrderDetilBean. The goods
 * adapter is created empty in initEvents and filled with pushData when the reply arrives. The
 * refund_status codes "1" to "4" each select a fixed status label.
 */
package com.brileno.app.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.brileno.app.R;
import com.brileno.app.base.BaseMvpActivity;
import com.brileno.app.bean.OrderDetilBean;
import com.brileno.app.net.api.ApiDataRepository;
import com.brileno.app.net.base.ApiNetResponse;
import com.brileno.app.ui.adapter.OrderGoodAdapter;
import com.brileno.app.view.NoScrollListView;
import com.brileno.app.view.TitleBarView;

import java.util.HashMap;
import java.util.Map;

public class ThOrderDetilActivity extends BaseMvpActivity {
    TextView order_status;
    TextView qbye;
    TextView th_yy;
    TextView th_price;
    TextView th_js;
    TextView th_time;
    TextView th_no;
    ImageView paystatus_img;
    NoScrollListView goodlist;
    TextView zje;
    OrderGoodAdapter mOrderGoodAdapter;
    TitleBarView titlebar;
    String id;
    /**
     * Shared repository instance used for the detail request.
     */
    ApiDataRepository apiDataRepository = ApiDataRepository.getInstance();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_thorderdetil);
    }

    @Override
    public void initViews() {
        zje=findViewById(R.id.zje);
        order_status=findViewById(R.id.order_status);
        qbye=findViewById(R.id.qbye);
        th_yy=findViewById(R.id.th_yy);
        th_price=findViewById(R.id.th_price);
        th_js=findViewById(R.id.th_js);
        th_time=findViewById(R.id.th_time);
        th_no=findViewById(R.id.th_no);
        paystatus_img=findViewById(R.id.paystatus_img);
        titlebar=findViewById(R.id.titlebar);
        goodlist=findViewById(R.id.goodlist);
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
        // Order id from the caller, sent as orderId in getData.
        id = getIntent().getStringExtra("id");
        // Created with null data; the list stays empty until the first reply is pushed.
        mOrderGoodAdapter= new OrderGoodAdapter(getContext(),  null);
        goodlist.setAdapter(mOrderGoodAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume refreshes the details each time the screen comes back to the front.
        getData();

    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("orderId",id);
        // Unlike the submit call in ThActivity, this response handler is given the context.
        apiDataRepository.getTkDetil(map, new ApiNetResponse<OrderDetilBean>(getContext()) {
            @Override
            public void onSuccess(OrderDetilBean data) {
                //商品列表
                mOrderGoodAdapter.pushData(data.product_list);
                //总金额
                zje.setText("￥"+data.orders_total);
                //退款原因
                th_yy.setText("退款原因："+data.reason);
                //退款金额
                th_price.setText("退款金额："+data.orders_total);
                //申请件数
                th_js.setText("申请件数："+data.product_list.size());
                //申请时间
                th_time.setText("申请时间："+data.tuiapply_time);
                //退款编号
                th_no.setText("退款编号："+data.order_number);
                //订单状态
                switch (data.refund_status){
                    case "1":
                        order_status.setText("等待处理");
                        break;
                    case "2":
                        order_status.setText("已同意");
                        break;
                    case "3":
                        order_status.setText("已拒绝");
                        break;
                    case "4":
                        order_status.setText("已完成");
                        break;
                }
        }});
    }
}
