/*
 * Tops up the account wallet: the user types an amount, chooses AliPay or WxPay, and the enter
 * button calls putRecharge. The pay_method in the server response picks which payment wrapper
 * receives the returned data, and mPayResultListener reports the outcome, closing the screen only
 * on success. All listeners are set up in initViews, and initEvents is empty.
 */
package com.brileno.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.brileno.app.R;
import com.brileno.app.alipay.AliPay;
import com.brileno.app.base.BaseMvpActivity;
import com.brileno.app.bean.RechargeWalletBean;
import com.brileno.app.net.api.ApiDataRepository;
import com.brileno.app.net.base.ApiNetResponse;
import com.brileno.app.view.TitleBarView;
import com.brileno.app.wxapi.PayResultListener;
import com.brileno.app.wxapi.WxPay;

import java.util.HashMap;
import java.util.Map;

public class RechargeWalletActivity extends BaseMvpActivity {
    TitleBarView titlebar;
    CheckBox ali_check,wx_check;
    EditText rechargenum;
    Button enter;
    ApiDataRepository apiDataRepository = ApiDataRepository.getInstance();
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_recharge);
    }

    @Override
    public void initViews() {
        titlebar = findViewById(R.id.titlebar);
        ali_check = findViewById(R.id.ali_check);
        wx_check = findViewById(R.id.wx_check);
        rechargenum = findViewById(R.id.rechargenum);
        enter = findViewById(R.id.enter);
        titlebar.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        // These codes differ from PayActivity: "2" means WxPay and "1" AliPay. The amount is sent
        // exactly as typed, without parsing, and if neither box is checked nothing is sent.
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(wx_check.isChecked()){
                    putRecharge("2",rechargenum.getText().toString());
                }
                if(ali_check.isChecked()){
                    putRecharge("1",rechargenum.getText().toString());
                }
            }
        });
        // Keeping the two options mutually exclusive stops the click handler from sending two
        // recharge requests at once.
        wx_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    ali_check.setChecked(false);
                }
            }
        });
        ali_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    wx_check.setChecked(false);
                }
            }
        });
    }

    @Override
    public void initEvents() {

    }

    private void putRecharge(String pay_method,String amount){
        Map<String,String> map = new HashMap<>();
        map.put("pay_method",pay_method);
        map.put("amount",amount);
        apiDataRepository.putRechargeWallet(map, new ApiNetResponse<RechargeWalletBean>(getContext()) {
            @Override
            public void onSuccess(RechargeWalletBean data) {
                // The response code follows the same mapping as the request: 1 goes to AliPay with
                // data.alipay, 2 to WxPay with data.weixin, and any other value does nothing.
                if (data.pay_method == 1) {
                    AliPay.createInstance(RechargeWalletActivity.this, mPayResultListener)
                            .pay(data.alipay);
                } else if (data.pay_method == 2) {
                    WxPay.getInstance(RechargeWalletActivity.this)
                            .pay(data.weixin, mPayResultListener);
                }
            }
        });
    }

    PayResultListener mPayResultListener = new PayResultListener() {
        @Override
        public void onSuccess(String info) {
            showMsg("支付成功");
            finish();
        }

        @Override
        public void onFail(String info) {
            // Failure keeps the screen open so the user can try again; "{6001}" is shown as a
            // cancel message, and any other info is shown as it is.
            if (info != null && info.equals("{6001}")){
                showMsg("取消支付");
            }else {
                showMsg(info);
            }
        }
    };
}
