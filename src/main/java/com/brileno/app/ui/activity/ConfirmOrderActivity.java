/*
 * Shows the order confirmation screen for the cart items passed in the "list" extra, works out the
 * payable total, and sends the order details to PayActivity. initViews reads the list, then
 * initEvents calls totalPrice, which fills carid, allprice and the price labels, before getaddress
 * and getData run, so both of those see the computed values. The address, coupon and delivery-time
 * pickers are started for a result, and onActivityResult copies their extras back into addressId,
 * couponId/couponName and pei_date/pei_time. A coupon change reruns totalPrice, and the confirm
 * button goes on only once an address and both time parts are set.
 */
package com.brileno.app.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.brileno.app.MainActivity;
import com.brileno.app.R;
import com.brileno.app.base.BaseMvpActivity;
import com.brileno.app.bean.AddressBean;
import com.brileno.app.bean.ConfirmOrderInfoBean;
import com.brileno.app.bean.ShopCarBean;
import com.brileno.app.net.api.ApiDataRepository;
import com.brileno.app.net.base.ApiNetResponse;
import com.brileno.app.ui.adapter.GoodimgreAdapter;
import com.brileno.app.utils.AllUtils;
import com.brileno.app.utils.SharedPreferencesHelper;
import com.brileno.app.view.TitleBarView;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * @desc 确认订单
 */
public class ConfirmOrderActivity extends BaseMvpActivity implements View.OnClickListener {
    TitleBarView titlebar;
    RecyclerView confirmgridview;
    EditText desc;
    TextView tv_all_price;
    TextView goodsize, goodprice, psf;
    TextView select_time;
    Button confirmbtn;
    Intent intent;
    TextView address_null, address_detil, address_name, address_phone;
    List<ShopCarBean> shopCarBeans;
    GoodimgreAdapter mGoodImgAdapter;
    RelativeLayout rel_youhuijuan;
    TextView tv_youhuijuan;
    ApiDataRepository apiDataRepository = ApiDataRepository.getInstance();
    /**
     * Payable total as a decimal string. It is rebuilt from zero on each totalPrice call and is
     * then sent to getConfirmDetil and PayActivity.
     */
    String allprice = "";
    View address_view;
    String addressId = "";
    /**
     * Cart ids of the selected items, each followed by a comma. It is cleared at the start of each
     * totalPrice run so ids are not appended twice.
     */
    StringBuffer carids = new StringBuffer();
    /**
     * Same ids as carids but without the trailing comma. This is the form passed to the coupon
     * picker and to PayActivity.
     */
    String carid;
    String quname;
    String couponId;
    /**
     * Coupon amount subtracted from the total in totalPrice. It starts as "0", so the subtraction
     * leaves the total unchanged until a coupon is picked, and it must always parse as a
     * BigDecimal.
     */
    String couponName = "0" ;
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Delivery date and time from SelectTimeActivity. The confirm button refuses to continue while
     * either one is empty.
     */
    String pei_date;
    String pei_time;
    SharedPreferencesHelper sharedPreferencesHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_confirmorder);
    }

    @Override
    public void initViews() {
        sharedPreferencesHelper = new SharedPreferencesHelper(getContext(),"pt");
        rel_youhuijuan = findViewById(R.id.rel_youhuijuan);
        tv_youhuijuan = findViewById(R.id.tv_youhuijuan);
        select_time = findViewById(R.id.select_time);
        confirmbtn = findViewById(R.id.confirmbtn);
        address_null = findViewById(R.id.address_null);
        address_view = findViewById(R.id.address_view);
        address_detil = findViewById(R.id.address_detil);
        address_name = findViewById(R.id.address_name);
        address_phone = findViewById(R.id.address_phone);
        goodsize = findViewById(R.id.goodsize);
        goodprice = findViewById(R.id.goodprice);
        confirmgridview = findViewById(R.id.confirmgridview);
        titlebar = findViewById(R.id.titlebar);
        desc = findViewById(R.id.desc);
        tv_all_price = findViewById(R.id.all_price);
        psf = findViewById(R.id.psf);
        // The list must be non-null, because totalPrice and the adapter iterate it directly.
        shopCarBeans = ((List<ShopCarBean>) getIntent().getSerializableExtra("list"));


    }

    @Override
    public void initEvents() {
        // Runs before getaddress and getData so that getData sends the computed allprice and
        // carids rather than their initial values.
        totalPrice();
        mGoodImgAdapter = new GoodimgreAdapter(getActivity());
        mGoodImgAdapter.bind(shopCarBeans);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(linearLayoutManager.HORIZONTAL);
        confirmgridview.setAdapter(mGoodImgAdapter);
        confirmgridview.setLayoutManager(linearLayoutManager);
        titlebar.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        confirmbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in a fixed order: address first, then delivery time, so only one
                // message shows per tap.
                if (addressId.equals("")){
                    showMsg("请选择地址");
                }else if (TextUtils.isEmpty(pei_date) || TextUtils.isEmpty(pei_time)){
                    showMsg("请选择送达时间");
                }else {
                    intent = new Intent(getContext(), PayActivity.class);
                    intent.putExtra("addressid", addressId);
                    // allprice at tap time already includes the per-item reductions, the coupon
                    // and any delivery fee added by totalPrice.
                    intent.putExtra("orders_total", allprice);
                    intent.putExtra("cartIds", carid);
                    intent.putExtra("desc", desc.getText().toString());
                    intent.putExtra("couponid", couponId);
                    intent.putExtra("pei_date",pei_date);
                    intent.putExtra("pei_time",pei_time);
                    startActivity(intent);
                }

            }
        });
        address_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(getContext(), AddressActivity.class);
                intent.putExtra("select",true);
                // Request code 1. onActivityResult picks the address branch from the result code 1
                // alone.
                startActivityForResult(intent,1);
            }
        });
        rel_youhuijuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getContext(), CouponActivity.class);
                intent.putExtra("is_select",true);
                // Passes the comma-joined cart ids so the coupon list can be matched to these
                // items.
                intent.putExtra("carids",carid);
                startActivityForResult(intent,2);
            }
        });

        select_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getContext(), SelectTimeActivity.class);
                startActivityForResult(intent,3);
            }
        });
        address_null.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getContext(), AddressActivity.class);
                intent.putExtra("select",true);
                startActivityForResult(intent,1);
            }
        });
        getaddress();
        getData();
    }

    /**
     * Runs PayTask.payV2 on a new thread, away from the main thread, and posts the result map to
     * mHandler with what set to SDK_PAY_FLAG.
     */
    public void payV2(View v) {
        final String orderInfo = "";   // 订单信息


        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(ConfirmOrderActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在后台线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };



    /**
     * Recomputes the item count, the total and carids from the selected items only. Example: num
     * "2", sell_price "12.50", man "20" and jian "5" give a subtotal of 25.00, which is at least
     * 20, so 5 is taken off and the total is 20.00. Then couponName is subtracted and the delivery
     * fee rule is applied.
     */
    private void totalPrice() {
        String num = "0";
        allprice = "0";
        // 重新计算时清空之前拼接的购物车id
        carids.setLength(0);
        for (int i = 0; i < shopCarBeans.size(); i++) {
            if (shopCarBeans.get(i).selected) {
                try {
                    // The cart id comes first, so the order keeps every selected item. The count is
                    // added before the price. If a later step in this try throws, the catch skips
                    // the rest of this item.
                    carids.append(shopCarBeans.get(i).cartId + ",");
                    // Quantities are summed as BigDecimal strings, so fractional quantities add
                    // without rounding.
                    num = new BigDecimal(num).add(new BigDecimal(shopCarBeans.get(i).num)).toPlainString();
                    // setScale(2) with no rounding mode throws ArithmeticException when the value
                    // needs a third decimal. For example, 3 × 1.005 = 3.015 throws, and the catch
                    // below then skips this item's price.
                    allprice = new BigDecimal(allprice).add(new BigDecimal(shopCarBeans.get(i).num).multiply(new BigDecimal(shopCarBeans.get(i).sell_price)).setScale(2)).setScale(2).toEngineeringString();
                    // The reduction is checked per item against that item's own subtotal: a line
                    // reaching man loses jian once, whatever the quantity.
                    if (new BigDecimal(shopCarBeans.get(i).num).multiply(new BigDecimal(shopCarBeans.get(i).sell_price)).doubleValue() >= new BigDecimal(shopCarBeans.get(i).man).doubleValue()) {
                        allprice = new BigDecimal(allprice).subtract(new BigDecimal(shopCarBeans.get(i).jian)).setScale(2).toPlainString();
                    }
                }catch (Exception e){

                }
            }

        }
        // The coupon is applied once, after all items. Because allprice is reset at the top,
        // rerunning this method never subtracts an earlier coupon twice.
        allprice=new BigDecimal(allprice).subtract(new BigDecimal(couponName)).toPlainString();
        // Strips the final comma. At least one selected item is needed: with none, carids is empty
        // and substring(0, -1) throws.
        carid = carids.toString().substring(0, carids.length() - 1);
        goodprice.setText("￥" + allprice);


        // The delivery fee is waived only when the total is strictly greater than MANJIAN. For
        // example, with MANJIAN "30", a total of 30.00 still gets PEISONGFEI added, while 30.01
        // does not.
        if (new BigDecimal(MainActivity.MANJIAN).doubleValue() < new BigDecimal(allprice).doubleValue()) {
            psf.setText("￥0");
            tv_all_price.setText("￥" + allprice);
        } else {
            allprice = new BigDecimal(MainActivity.PEISONGFEI).add((new BigDecimal(allprice))).setScale(2).toPlainString();
            psf.setText("￥" + MainActivity.PEISONGFEI);
            tv_all_price.setText("￥" + allprice);
        }
        // Shows the summed quantity, not the number of distinct items.
        goodsize.setText("共" + num + "件");
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Loads the saved addresses. An empty list shows the "add address" view. Otherwise the first
     * entry is shown, then replaced by each entry whose is_default is "2", so the last such entry
     * wins.
     */
    private void getaddress() {
        Map<String, String> map = new HashMap<>();
        apiDataRepository.getAddressList(map, new ApiNetResponse<List<AddressBean>>() {
            @Override
            public void onSuccess(List<AddressBean> datas) {
                if (datas.size() == 0) {
                    address_view.setVisibility(View.GONE);
                    address_null.setVisibility(View.VISIBLE);
                } else {
                    address_view.setVisibility(View.VISIBLE);
                    address_null.setVisibility(View.GONE);

                    addressId = datas.get(0).addressId;
                    address_detil.setText(datas.get(0).area + datas.get(0).name + datas.get(0).address);
                    address_name.setText(datas.get(0).trueName);
                    address_phone.setText(datas.get(0).tel);
                    quname = datas.get(0).name;
                    for (AddressBean addressBean : datas) {
                        if (addressBean.is_default.equals("2")) {
                            addressId = addressBean.addressId;
                            address_detil.setText(addressBean.area + addressBean.name + addressBean.address);
                            address_name.setText(addressBean.trueName);
                            address_phone.setText(addressBean.tel);
                            quname = addressBean.name;
                        }
                    }
                }


            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on resultCode. The coupon and time branches also check the request code,
        // while the address branch does not.
        switch (resultCode) {
            case 1:
                if (data != null) {
                    address_null.setVisibility(View.GONE);
                    address_view.setVisibility(View.VISIBLE);
                    addressId = data.getStringExtra("id");
                    address_name.setText(data.getStringExtra("name"));
                    // The "address" extra already holds area + community name + address, as getaddress shows.
                    address_detil.setText(data.getStringExtra("address"));
                    address_phone.setText(data.getStringExtra("phone"));
                    quname = data.getStringExtra("quname");
                }
                break;
            case 2:
                if (requestCode == 2 && data != null) {
                    couponId = data.getStringExtra("id");
                    // The coupon amount arrives in the "name" extra and is both shown and
                    // subtracted as a number.
                    couponName = data.getStringExtra("name");
                    tv_youhuijuan.setText("￥"+couponName);
                    // Recomputes the whole total, so switching coupons replaces the previous
                    // discount rather than adding to it.
                    totalPrice();
                }
                break;
                case 3:
                if (requestCode == 3 && data != null) {
                    select_time.setText(data.getStringExtra("pei_date")+" "+data.getStringExtra("pei_time"));
                    // Both parts are stored separately because the confirm button validates each
                    // one and passes each to PayActivity.
                    pei_date=data.getStringExtra("pei_date");
                    pei_time=data.getStringExtra("pei_time");
                }
                break;
            default:
                break;
        }
    }
    PopupWindow popupWindow;
    private View popView;
    /**
     * Builds the payment popup once and reuses it on later calls. Each show dims the window to 0.5
     * alpha, and the dismiss listener restores it to 1.
     */
    private void pop() {
        if (popupWindow == null) {
            if (popView == null) {
                popView = LayoutInflater.from(this).inflate(R.layout.popwindow_pay, null);
                popView.findViewById(R.id.btn1).setOnClickListener(this);
                popView.findViewById(R.id.btn2).setOnClickListener(this);
                popView.findViewById(R.id.btn_cancel).setOnClickListener(this);
            }

            popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setAnimationStyle(R.style.dialogAnim);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            // Dims before showing. The dismiss listener is registered only on the first build, but
            // it stays attached to the reused popup.
            AllUtils.backgroundAlpha(0.5f, getWindow());
            popupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    AllUtils.backgroundAlpha(1f, getWindow());
                }
            });
        } else {
            AllUtils.backgroundAlpha(0.5f, getWindow());
            popupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
        }
    }


    @Override
    public void onClick(View v) {
        // Each of the three popup buttons only dismisses the popup, which triggers the alpha
        // restore.
        switch (v.getId()) {
            case R.id.btn1:
                popupWindow.dismiss();
                break;
            case R.id.btn2:
                popupWindow.dismiss();
                break;
            case R.id.btn_cancel:
                popupWindow.dismiss();
                break;
        }
    }

    /**
     * Requests the confirmation details with the computed amount and the raw carids, which still
     * ends in a comma. The response is not used here.
     */
    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("amount",allprice);
        map.put("cartIds",carids.toString());
       apiDataRepository.getConfirmDetil(map, new ApiNetResponse<ConfirmOrderInfoBean>() {
           @Override
           public void onSuccess(ConfirmOrderInfoBean data) {

           }
       });
    }

    private static String mYear;

    private static String mMonth;

    private static String mDay;

    private static String mWay;


    /**
     * Moves today by the given number of days and returns year-month-day without zero padding, so
     * March 5 gives "-3-5" for its month and day. The weekday is mapped to a Chinese numeral in
     * mWay, and the static fields are overwritten on every call.
     */
    public String time2(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        // The time zone is set after the day shift. The same instant is then read as fields in
        // GMT+8, which can change the date near midnight.
        c.setTimeZone( TimeZone.getTimeZone("GMT+8:00"));
        mYear = String.valueOf(c.get(Calendar.YEAR)); // 获取当前年份
        mMonth = String.valueOf(c.get(Calendar.MONTH) + 1);// 获取当前月份
        mDay = String.valueOf(c.get(Calendar.DAY_OF_MONTH));// 获取当前月份的日期号码
        mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
        if ("1".equals(mWay)) {
            mWay = "日";
        } else if ("2".equals(mWay)) {
            mWay = "一";
        } else if ("3".equals(mWay)) {
            mWay = "二";
        } else if ("4".equals(mWay)) {
            mWay = "三";
        } else if ("5".equals(mWay)) {
            mWay = "四";
        } else if ("6".equals(mWay)) {
            mWay = "五";
        } else if ("7".equals(mWay)) {
            mWay = "六";
        }
        return mYear + "-" + mMonth + "-" + mDay;
    }
}
