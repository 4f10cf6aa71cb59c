/*
 * Lets the user pay either a new order built from cart data or an existing order, choosing among
 * three mutually exclusive options: AliPay, WxPay or the account wallet. Whether an "orderId"
 * extra is present picks the mode. initEvents reads the extras, and getWalletNum refreshes the
 * account on each resume so the wallet box can be checked against the balance. The enter button
 * runs getUserInfo, which requires a wallet password, asks for runtime permissions and then calls
 * orderpay or orderIdPay. Those send the request; the server's pay_method decides whether to
 * finish at once or hand off to AliPay or WxPay, whose result comes back through
 * mPayResultListener.
 */
package com.brileno.app.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.brileno.app.R;
import com.brileno.app.alipay.AliPay;
import com.brileno.app.base.BaseMvpActivity;
import com.brileno.app.base.PermissionListener;
import com.brileno.app.bean.PayBean;
import com.brileno.app.bean.model.db.Account;
import com.brileno.app.net.api.ApiDataRepository;
import com.brileno.app.net.base.ApiNetResponse;
import com.brileno.app.view.OilPassDialog;
import com.brileno.app.view.TitleBarView;
import com.brileno.app.wxapi.PayResultListener;
import com.brileno.app.wxapi.WxPay;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayActivity extends BaseMvpActivity {
    CheckBox ali_check,wx_check,keyong_check;
    TextView walletnum,keyong;
    TitleBarView titlebar;
    Button enter;
    ApiDataRepository apiDataRepository = ApiDataRepository.getInstance();
    /**
     * Only orderId starts as an empty string; the rest stay null until initEvents fills the ones
     * used by the chosen mode, so in existing-order mode aid, cardid, desc, couponId and the
     * delivery fields remain null.
     */
    String aid,cardid,price,desc,couponId,pei_time,pei_date,orderId = "";
    /**
     * Filled by getWalletNum on each resume; while it is still null the wallet listener skips the
     * balance check.
     */
    Account account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_pay);
    }

    @Override
    public void initViews() {
        titlebar = findViewById(R.id.titlebar);
        ali_check = findViewById(R.id.ali_check);
        wx_check = findViewById(R.id.wx_check);
        walletnum = findViewById(R.id.walletnum);
        keyong = findViewById(R.id.keyong);
        keyong_check = findViewById(R.id.keyong_check);
        enter = findViewById(R.id.enter);
    }

    @Override
    public void initEvents() {
        // A missing orderId extra means a new order assembled from the cart, so the address, cart
        // ids, note, coupon and delivery slot are read; otherwise only the order id and total are
        // needed by orderIdPay. price is read in both modes because it is displayed below and used
        // in the balance check.
        if(getIntent().getStringExtra("orderId") == null){
            aid = getIntent().getStringExtra("addressid");
            cardid = getIntent().getStringExtra("cartIds");
            price = getIntent().getStringExtra("orders_total");
            desc = getIntent().getStringExtra("desc");
            couponId = getIntent().getStringExtra("couponid");
            pei_time = getIntent().getStringExtra("pei_time");
            pei_date = getIntent().getStringExtra("pei_date");
        }else {
            orderId = getIntent().getStringExtra("orderId");
            price = getIntent().getStringExtra("orders_total");
        }
        // The three listeners keep the pay options mutually exclusive: checking one unchecks the
        // other two, and unchecking does nothing further, so the dispatch code in getUserInfo
        // normally sees at most one checked box.
        ali_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    wx_check.setChecked(false);
                    keyong_check.setChecked(false);
                }
            }
        });
        wx_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    ali_check.setChecked(false);
                    keyong_check.setChecked(false);
                }
            }
        });
        keyong_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked && account != null) {
                    // Both amounts are parsed from strings and compared as doubles; for example
                    // wallet "50.00" and price "68.5" give 50.0 < 68.5, so the
                    // insufficient-balance message is shown and the box is cleared, while equal
                    // amounts pass.
                    if (new BigDecimal(account.wallet).doubleValue() < new BigDecimal(price).doubleValue()) {
                        showMsg("可用余额不足");
                        // This re-enters this listener with isChecked false, which changes
                        // nothing. The return keeps the method chosen before.
                        keyong_check.setChecked(false);
                        return;
                    }
                }
                if(isChecked){
                    ali_check.setChecked(false);
                    wx_check.setChecked(false);
                }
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
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUserInfo();
            }
        });
        // walletnum shows the order total; the wallet balance goes into keyong once getWalletNum
        // returns.
        walletnum.setText("￥"+price);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-fetched on every resume so the shown balance, and the account used by the wallet
        // check, follow the latest server data whenever the user returns to this screen.
        getWalletNum();
    }

    private void getWalletNum(){
        // On success stores the account for the balance check and shows its wallet value in
        // keyong.
        apiDataRepository.getUserInfo(null, new ApiNetResponse<Account>() {
            @Override
            public void onSuccess(Account data) {
                account = data;
                keyong.setText("可用余额￥"+data.wallet);
            }
        });
    }

    /**
     * Runs on the enter button: fetches the account again to learn whether a wallet password
     * exists. Without one, a dialog offers to open PassActivity and nothing is paid; with one,
     * PAY_PERMISSION is requested and payment proceeds, going through the password dialog only
     * when the wallet box is checked.
     */
    private void getUserInfo(){
        apiDataRepository.getUserInfo(null, new ApiNetResponse<Account>(getContext()) {
            @Override
            public void onSuccess(Account data) {
                if(TextUtils.isEmpty(data.wallet_password)) {
                    AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                            .setTitle("")// 标题
                            .setMessage("请设置6位支付密码")// 内容
                            .setIcon(R.mipmap.ic_launcher)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() { //添加“确定”按钮
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    startActivity(new Intent(getContext(),PassActivity.class));
                                }
                            })

                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {//添加取消
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create();
                    alertDialog.show();
                }else {
                    if(keyong_check.isChecked()){
                        requestRuntimePermisssions(PAY_PERMISSION, new PermissionListener() {
                            @Override
                            public void onGranted() {
                                // A new dialog is created on every attempt and kept in
                                // oilPassDialog; the password typed there is sent as
                                // wallet_password.
                                oilPassDialog=new OilPassDialog(getContext());
                                oilPassDialog.setonclick(new OilPassDialog.Onclick() {
                                    @Override
                                    public void Yes(String pass) {
                                        // Same three-way dispatch as the non-wallet branch; with
                                        // the wallet box checked the listeners have cleared the
                                        // other two, so the pay_method "1" call is the one that
                                        // runs.
                                        if(getIntent().getStringExtra("orderId") == null) {
                                            if(wx_check.isChecked()){
                                                orderpay("3",pass);
                                            }
                                            if(ali_check.isChecked()){
                                                orderpay("2",pass);
                                            }
                                            if(keyong_check.isChecked()){
                                                orderpay("1",pass);
                                            }
                                        }else {
                                            if(wx_check.isChecked()){
                                                orderIdPay("3",orderId,pass);
                                            }
                                            if(ali_check.isChecked()){
                                                orderIdPay("2",orderId,pass);
                                            }
                                            if(keyong_check.isChecked()){
                                                orderIdPay("1",orderId,pass);
                                            }
                                        }
                                    }
                                });
                                oilPassDialog.show();
                            }

                            // Denial sends no request and leaves the screen as it is.
                            @Override
                            public void onDenied(List<String> deniedList) {

                            }
                        });
                    }else {
                        requestRuntimePermisssions(PAY_PERMISSION, new PermissionListener() {
                            @Override
                            public void onGranted() {
                                // Codes sent as pay_method: "3" for WxPay, "2" for AliPay, "1" for
                                // the wallet; the password is empty since the wallet is not chosen
                                // here. With no box checked, no request is sent.
                                if(getIntent().getStringExtra("orderId") == null) {
                                    if(wx_check.isChecked()){
                                        orderpay("3","");
                                    }
                                    if(ali_check.isChecked()){
                                        orderpay("2","");
                                    }
                                    if(keyong_check.isChecked()){
                                        orderpay("1","");
                                    }
                                }else {
                                    if(wx_check.isChecked()){
                                        orderIdPay("3",orderId,"");
                                    }
                                    if(ali_check.isChecked()){
                                        orderIdPay("2",orderId,"");
                                    }
                                    if(keyong_check.isChecked()){
                                        orderIdPay("1",orderId,"");
                                    }
                                }
                            }

                            @Override
                            public void onDenied(List<String> deniedList) {

                            }
                        });
                    }

                }
            }
        });
    }

    /**
     * Creates and pays a new order in one request. Fields never set by initEvents go into the map
     * as null, jian is always "0", and the response's pay_method, not the requested code, picks
     * the next step.
     */
    private void orderpay(String payment,String pass){
        Map<String,String> map = new HashMap<>();
        map.put("addressId",aid);
        map.put("orders_total",price);
        map.put("jian","0");
        map.put("cartIds",cardid);
        map.put("leave_word",desc);
        map.put("pay_method",payment);
        map.put("recordId",couponId);
        map.put("wallet_password",pass);
        map.put("pei_date",pei_date);
        map.put("pei_time",pei_time);
        apiDataRepository.confrimOrder(map, new ApiNetResponse<PayBean>(getContext()) {
            @Override
            public void onSuccess(PayBean data) {
                // The loading indicator stays up during the AliPay or WxPay handoff and is hidden
                // by mPayResultListener; for pay_method 1 nothing external runs, so it is hidden
                // at once and the screen moves to OrdersActivity.
                showLoading("");

                if (data.pay_method == 2) {
                    AliPay.createInstance(PayActivity.this, mPayResultListener)
                            .pay(data.alipay);
                } else if (data.pay_method == 3) {
                    WxPay.getInstance(PayActivity.this)
                            .pay(data.weixin, mPayResultListener);
                }else if(data.pay_method == 1){
                    showMsg("支付成功");
                    hideLoading();
                    Intent intent = new Intent(getContext(),OrdersActivity.class);
                    intent.putExtra("position",2);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    /**
     * Pays an existing order: only the method, order id and password are sent, and the response is
     * handled the same way as in orderpay.
     */
    private void orderIdPay(String payment,String id,String pass){
        Map<String,String> map = new HashMap<>();
        map.put("pay_method",payment);
        map.put("orderId",id);
        map.put("wallet_password",pass);
        apiDataRepository.orderIdPay(map, new ApiNetResponse<PayBean>() {
            @Override
            public void onSuccess(PayBean data) {
                showLoading("");
                if (data.pay_method == 2) {
                    AliPay.createInstance(PayActivity.this, mPayResultListener)
                            .pay(data.alipay);
                } else if (data.pay_method == 3) {
                    WxPay.getInstance(PayActivity.this)
                            .pay(data.weixin, mPayResultListener);
                }else if(data.pay_method == 1){
                    showMsg("支付成功");
                    hideLoading();
                    Intent intent = new Intent(getContext(),OrdersActivity.class);
                    intent.putExtra("position",2);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    /**
     * Requested before every payment attempt in getUserInfo; as an instance field initializer it
     * is set before onCreate runs, so its place below the methods does not matter.
     */
    private String[] PAY_PERMISSION = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Shared by the AliPay and WxPay handoffs from both orderpay and orderIdPay. Success and
     * failure both close this screen and open OrdersActivity: position 1 when the failure info
     * equals "{6001}" or the user-cancel text, position 2 otherwise, with that info shown as the
     * message.
     */
    PayResultListener mPayResultListener = new PayResultListener() {
        @Override
        public void onSuccess(String info) {
            showMsg("支付成功");
            hideLoading();
            Intent intent = new Intent(getContext(),OrdersActivity.class);
            intent.putExtra("position",2);
            startActivity(intent);
            finish();
        }

        @Override
        public void onFail(String info) {
            hideLoading();
            finish();
            if (info != null && (info.equals("{6001}") || info.equals("用户取消"))){
                showMsg("取消支付");
                Intent intent = new Intent(getContext(),OrdersActivity.class);
                intent.putExtra("position",1);
                startActivity(intent);
            }else {
                Intent intent = new Intent(getContext(),OrdersActivity.class);
                intent.putExtra("position",2);
                startActivity(intent);
                showMsg(info);
            }
        }
    };

    /**
     * Holds the last password dialog created in getUserInfo.
     */
    OilPassDialog oilPassDialog ;

}
