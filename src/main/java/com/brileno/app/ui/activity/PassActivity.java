/*
 * Lets the user set a payment password after proving the phone number by SMS code. Tapping getcode
 * asks SMSSDK to send a code and starts a 60-second countdown that keeps the button disabled;
 * tapping enter submits the code. SMSSDK reports both results to eventHandler, which moves them
 * onto the main thread before touching views. Only a successful verification calls settingPass,
 * which sends the new password with MainActivity.MEMBERID and closes the screen on success.
 * onDestroy unregisters the handler and stops the timer.
 */
package com.brileno.app.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.brileno.app.MainActivity;
import com.brileno.app.R;
import com.brileno.app.base.BaseMvpActivity;
import com.brileno.app.bean.model.db.DBHelper;
import com.brileno.app.bean.model.db.dao.AccountDao;
import com.brileno.app.net.api.ApiDataRepository;
import com.brileno.app.net.base.ApiNetResponse;
import com.brileno.app.view.TitleBarView;

import java.util.HashMap;
import java.util.Map;

public class PassActivity extends BaseMvpActivity {

    TitleBarView titlebar;
    EditText tel;
    EditText smscode;
    EditText paypass;
    Button enter;
    TextView getcode;

    private AccountDao mAccountDao = DBHelper.getInstance().getAccountDao();
    ApiDataRepository apiDataRepository = ApiDataRepository.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_pass);
    }

    @Override
    public void initViews() {
        titlebar = findViewById(R.id.titlebar);
        tel = findViewById(R.id.tel);
        smscode = findViewById(R.id.smscode);
        paypass = findViewById(R.id.paypass);
        enter = findViewById(R.id.enter);
        getcode = findViewById(R.id.getcode);
    }

    @Override
    public void initEvents() {
        // Registered here and unregistered in onDestroy, so SMS results reach eventHandler only
        // while this screen exists.
        SMSSDK.registerEventHandler(eventHandler);
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a completely empty field is rejected; spaces alone still pass.
                if (tel.getText().toString().equals("")) {
                    showMsg("请输入手机号");
                } else if (smscode.getText().toString().equals("")) {
                    showMsg("请输入验证码");
                } else {
                    // This only asks SMSSDK to check the code, with "86" as the country code
                    // argument; the outcome arrives later in eventHandler as
                    // EVENT_SUBMIT_VERIFICATION_CODE.
                    SMSSDK.submitVerificationCode("86", tel.getText().toString(), smscode.getText().toString());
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
                    // The countdown starts and the button is disabled at once, before SMSSDK
                    // reports whether sending worked; a failed send re-enables it in eventHandler.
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
        SMSSDK.unregisterEventHandler(eventHandler);
        mCountDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Packs event, result and data into a Message's arg1, arg2 and obj and posts it to a new
     * Handler on the main looper. This makes the view and timer calls in handleMessage run on the
     * main thread, whatever thread afterEvent is called on.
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
                    int event = msg.arg1;
                    int result = msg.arg2;
                    Object data = msg.obj;
                    if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        if (result == SMSSDK.RESULT_COMPLETE) {
                            showMsg("验证码发送成功");
                        } else {
                            ((Throwable) data).printStackTrace();
                            // After a failed send, stopping the countdown and re-enabling the
                            // button with a failure label lets the user request a new code at
                            // once; data is treated as a Throwable in this branch.
                            mCountDownTimer.cancel();
                            getcode.setEnabled(true);
                            getcode.setText("发送失败");
                        }
                    } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        if (result == SMSSDK.RESULT_COMPLETE) {
                            // The password field is checked only now; if it is empty, the message
                            // appears and the code has to be submitted again.
                            settingPass();
                        } else {
                            ((Throwable) data).printStackTrace();
                            showMsg("验证码错误");
                        }
                    }
                    // Returning false lets the Handler go on to its own handleMessage, which does
                    // nothing for this plain Handler.
                    return false;
                }
            }).sendMessage(msg);
        }
    };

    /**
     * Runs 60000 ms with 1000 ms ticks. onTick shows the whole seconds left by integer division,
     * so 59500 ms becomes "59秒", and onFinish restores the button and its label.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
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

    /**
     * Sends the password and member id; a success closes the screen without a message.
     */
    private void settingPass() {
        if (TextUtils.isEmpty(paypass.getText().toString())) {
            showMsg("请输入支付密码");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("password", paypass.getText().toString());
            // The member id is read from MainActivity's static field, so it needs to be set before
            // this request is sent.
            map.put("memberId", MainActivity.MEMBERID);
            apiDataRepository.settingPass(map, new ApiNetResponse<Object>(getContext()) {
                @Override
                public void onSuccess(Object data) {
                    finish();
                }
            });
        }
    }

}
