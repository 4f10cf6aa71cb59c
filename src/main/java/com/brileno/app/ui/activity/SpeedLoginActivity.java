/*
 * Logs a user in by phone number with an SMS code checked by SMSSDK, then opens the main screen.
 * Getting a code sends the number with country code "86" and starts a 60-second countdown that
 * disables the button. Entering the code submits it to SMSSDK. The SDK reports both steps to
 * eventHandler, which moves them to the main thread. A verified code leads to login, which asks
 * the server for the account and stores its member id. The handler is registered in initEvents and
 * removed in onDestroy.
 */
package com.brileno.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.brileno.app.MainActivity;
import com.brileno.app.R;
import com.brileno.app.base.BaseMvpActivity;
import com.brileno.app.bean.model.db.Account;
import com.brileno.app.bean.model.db.DBHelper;
import com.brileno.app.bean.model.db.dao.AccountDao;
import com.brileno.app.net.api.ApiDataRepository;
import com.brileno.app.net.base.ApiNetResponse;
import com.brileno.app.utils.SharedPreferenceUtil;
import com.brileno.app.view.TitleBarView;

import java.util.HashMap;
import java.util.Map;

/**
 * 快捷登录
 */

public class SpeedLoginActivity extends BaseMvpActivity {
    EditText tel, smscode;
    Button enter;
    TextView getcode;
    TitleBarView titlebar;
    private AccountDao mAccountDao = DBHelper.getInstance().getAccountDao();
    ApiDataRepository apiDataRepository=ApiDataRepository.getInstance();
    /**
     * Packs the SDK's event, result and data into a Message and hands it to a Handler on the main
     * looper, so the view changes below run on the main thread whatever thread calls afterEvent.
     */
    EventHandler eventHandler = new EventHandler() {
        @Override
        public void afterEvent(int event, int result, Object data) {
            Message msg = new Message();
            msg.arg1 = event;
            msg.arg2 = result;
            msg.obj = data;
            new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    //回调完成
                    int event = msg.arg1;
                    int result = msg.arg2;
                    Object data = msg.obj;
                    // A failed send stops the countdown and re-enables the button at once, so the
                    // user can ask again without waiting out the 60 seconds.
                    if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        if (result == SMSSDK.RESULT_COMPLETE) {
                            showMsg("验证码发送成功");
                        } else {
                            ((Throwable) data).printStackTrace();
                            mCountDownTimer.cancel();
                            getcode.setEnabled(true);
                            getcode.setText("发送失败");
                        }
                    }
                    // The server login is only attempted after SMSSDK reports the code as correct.
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        if (result == SMSSDK.RESULT_COMPLETE) {
                            login();
                        } else {
                            ((Throwable) data).printStackTrace();
                            showMsg("验证码错误");
                        }
                    }
                    return false;
                }
            }).sendMessage(msg);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_speedlogin);
    }

    @Override
    public void initViews() {
        tel = findViewById(R.id.tel);
        smscode = findViewById(R.id.smscode);
        enter = findViewById(R.id.enter);
        getcode = findViewById(R.id.getcode);
        titlebar = findViewById(R.id.titlebar);

    }

    @Override
    public void initEvents() {
        // Must be registered before either button is used, or the SDK's results would not reach
        // this screen.
        SMSSDK.registerEventHandler(eventHandler);
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tel.getText().toString().equals("")) {
                    showMsg("请输入手机号");
                } else if (smscode.getText().toString().equals("")) {
                    showMsg("请输入验证码");
                } else {
                    SMSSDK.submitVerificationCode("86", tel.getText().toString(),
                            smscode.getText().toString());
                }
            }
        });
        getcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tel.getText().toString().equals("")) {
                    showMsg("请输入手机号");
                } else {
                    SMSSDK.getVerificationCode("86", tel.getText().toString());
                    // The button stays disabled until the timer finishes or a send failure
                    // re-enables it.
                    mCountDownTimer.start();
                    getcode.setEnabled(false);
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
    }
    @Override
    protected void onDestroy() {
        // Unregistering and cancelling here stops SDK callbacks and timer ticks from touching this
        // screen's views after it is destroyed.
        SMSSDK.unregisterEventHandler(eventHandler);
        mCountDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Sends only the phone number; the SMS check already done by SMSSDK is what stands in for a
     * password.
     */
    private void login() {
        Map<String, String> map = new HashMap<>();
        map.put("tel", tel.getText().toString());
        apiDataRepository.seedlogin(map, new ApiNetResponse<Account>() {
            @Override
            public void onSuccess(Account account) {

                try {

                    // The member id is stored both in the static MainActivity field and in shared
                    // preferences; this screen is not finished after starting the main screen.
                    MainActivity.MEMBERID = account.memberId + "";
                    SharedPreferenceUtil.setSharedStringData(SpeedLoginActivity.this,
                            "memberId", account.memberId + "");

                    startActivity(new Intent(getContext(), MainActivity.class));
                    Log.i("xucc", "===============" + account.toString());

                } catch (Exception ex) {

                    Log.i("xucc", Log.getStackTraceString(ex));

                }
            }
        });
    }

    /**
     * Counts down 60000 ms in 1000 ms steps; for example 42500 ms left shows "42秒", and on finish
     * the button is re-enabled with its original text.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            getcode.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            getcode.setEnabled(true);
            getcode.setText("获取验证码");
        }
    };
}
