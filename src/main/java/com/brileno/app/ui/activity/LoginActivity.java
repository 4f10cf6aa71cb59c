/*
 * Collects a phone and password or a WeChat authorization code and sends them through
 * ApiDataRepository. On success it stores the member id in both the static MainActivity.MEMBERID
 * and shared preferences, then closes. Both login paths end in loggedIn, except that a WeChat
 * member with no phone is handed to WxLoginActivity instead. onResume closes this screen whenever
 * MEMBERID is non-empty, so coming back after a login finished on the binding or phone-code screen
 * also closes it.
 */
package com.brileno.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brileno.app.MainActivity;
import com.brileno.app.R;
import com.brileno.app.base.BaseMvpActivity;
import com.brileno.app.bean.model.db.Account;
import com.brileno.app.net.api.ApiDataRepository;
import com.brileno.app.net.base.ApiNetResponse;
import com.brileno.app.utils.SharedPreferenceUtil;
import com.brileno.app.view.TitleBarView;
import com.brileno.app.wxapi.WxLogin;
import com.brileno.app.wxapi.WxLoginResultListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录: phone and password here; links to the phone-code login and to the password reset; WeChat
 * login, which goes on to the phone binding when the account has no phone yet.
 */
public class LoginActivity extends BaseMvpActivity {
    TitleBarView titlebar;
    EditText tel, pass;
    Button enter;
    TextView speedlogin, forgetpass, wxlogin;
    /**
     * One repository instance serves both the password and the WeChat request.
     */
    ApiDataRepository apiDataRepository = ApiDataRepository.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_login);
    }

    @Override
    public void initViews() {
        titlebar = findViewById(R.id.titlebar);
        tel = findViewById(R.id.tel);
        pass = findViewById(R.id.pass);
        enter = findViewById(R.id.enter);
        speedlogin = findViewById(R.id.speedlogin);
        forgetpass = findViewById(R.id.forgetpass);
        wxlogin = findViewById(R.id.wxlogin);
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
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected; text made of spaces passes and is sent as
                // typed.
                if (tel.getText().toString().equals("")) {
                    showMsg("请输入手机号");
                } else if (pass.getText().toString().equals("")) {
                    showMsg("请输入密码");
                } else {
                    login();
                }
            }
        });
        speedlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), SpeedLoginActivity.class));
            }
        });
        forgetpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), RegisterPassActivity.class));
            }
        });
        wxlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only onSuccess carries a code, and that code is exchanged with the server in
                // wxLogin; cancel and error just show a toast.
                WxLogin.getInstance().login(new WxLoginResultListener() {
                    @Override
                    public void onSuccess(String code) {
                        wxLogin(code);
                    }

                    @Override
                    public void onCancel() {
                        showMsg("已取消微信登录");
                    }

                    @Override
                    public void onError(String error) {
                        showMsg(error);
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A login finished on a screen opened from here (phone binding, phone code) closes this
        // one too.
        if (!TextUtils.isEmpty(MainActivity.MEMBERID)) {
            finish();
        }
    }

    private void login() {
        Map<String, String> map = new HashMap<>();
        map.put("tel", tel.getText().toString());
        map.put("password", pass.getText().toString());
        // Only success is overridden here, so failures get whatever ApiNetResponse does by
        // default.
        apiDataRepository.login(map, new ApiNetResponse<Account>(getContext()) {
            @Override
            public void onSuccess(Account account) {
                loggedIn(account);
            }
        });
    }

    /**
     * The WeChat code is exchanged for the member. A member with no phone yet is sent on to bind
     * one.
     */
    private void wxLogin(String code) {
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        apiDataRepository.wxlogin(map, new ApiNetResponse<Account>(getContext()) {
            @Override
            public void onSuccess(Account account) {
                // A null or empty tel both count as no phone. The id travels as a string extra,
                // e.g. memberId 42 becomes "42", and this screen stays open until onResume finds a
                // member id.
                if (TextUtils.isEmpty(account.tel)) {
                    Intent intent = new Intent(getContext(), WxLoginActivity.class);
                    intent.putExtra("id", account.memberId + "");
                    startActivity(intent);
                } else {
                    loggedIn(account);
                }
            }
        });
    }

    private void loggedIn(Account account) {
        // The id is kept twice: the static field lasts only for this process, while the "memberId"
        // preference outlives it.
        MainActivity.MEMBERID = account.memberId + "";
        SharedPreferenceUtil.setSharedStringData(LoginActivity.this, "memberId", account.memberId + "");
        finish();
    }
}
