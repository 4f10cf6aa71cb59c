/*
 * Resets a password in two stages. First SMSSDK sends a code to the +86 number and checks what the
 * user enters; only a successful check triggers the resetPass request with the phone and new
 * password. SMSSDK outcomes arrive through eventHandler, which reposts them to the main looper so
 * toasts, the timer and button changes run on the UI thread. The 60-second countdown is shared by
 * the code button and the send-failure path. The handler is registered in initEvents and
 * unregistered, with the timer cancelled, in onDestroy.
 */
package com.brileno.app.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.brileno.app.R;
import com.brileno.app.base.BaseMvpActivity;
import com.brileno.app.net.api.ApiDataRepository;
import com.brileno.app.net.base.ApiNetResponse;
import com.brileno.app.view.TitleBarView;

import java.util.HashMap;
import java.util.Map;

/**
 * 重置登录密码: phone, SMS code and new password; a checked code sends Login/reset.
 */
public class RegisterPassActivity extends BaseMvpActivity {
    TitleBarView titlebar;
    EditText tel, smscode, password;
    Button enter;
    TextView getcode;
    ApiDataRepository apiDataRepository = ApiDataRepository.getInstance();
    /**
     * Receives both the send and the check outcomes: event says which one, result says whether it
     * completed, and data holds the error when it did not.
     */
    EventHandler eventHandler = new EventHandler() {
        @Override
        public void afterEvent(int event, int result, Object data) {
            Message msg = new Message();
            msg.arg1 = event;
            msg.arg2 = result;
            msg.obj = data;
            // A Handler on the main looper; its callback unpacks the same arg1, arg2 and obj
            // values packed just above.
            new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    int event = msg.arg1;
                    int result = msg.arg2;
                    Object data = msg.obj;
                    // A failed send stops the countdown early, re-enables the button and labels it
                    // as failed, so the user can ask again at once.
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
                    // Only a completed check reaches resetPass; a wrong code shows a toast and
                    // leaves every field as it was.
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        if (result == SMSSDK.RESULT_COMPLETE) {
                            resetPass();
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
        setView(R.layout.activity_registerpass);
    }

    @Override
    public void initViews() {
        titlebar = findViewById(R.id.titlebar);
        tel = findViewById(R.id.tel);
        smscode = findViewById(R.id.smscode);
        password = findViewById(R.id.password);
        enter = findViewById(R.id.enter);
        getcode = findViewById(R.id.getcode);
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
        // Registered only after initViews, because the handler writes to getcode and the timer.
        SMSSDK.registerEventHandler(eventHandler);
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tel.getText().toString().equals("")) {
                    showMsg("请输入手机号");
                } else if (smscode.getText().toString().equals("")) {
                    showMsg("请输入验证码");
                } else if (password.getText().toString().equals("")) {
                    showMsg("请输入新密码");
                } else {
                    // The country code is fixed at 86; the new password is not sent here, only
                    // after the check completes.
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
                    // The countdown starts and the button is disabled as soon as the request goes
                    // out, before SMSSDK reports back.
                    mCountDownTimer.start();
                    getcode.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops late SMSSDK results from reaching a closed screen; cancelling stops
        // ticks from writing to getcode.
        SMSSDK.unregisterEventHandler(eventHandler);
        mCountDownTimer.cancel();
        super.onDestroy();
    }

    private void resetPass() {
        Map<String, String> map = new HashMap<>();
        map.put("tel", tel.getText().toString());
        map.put("password", password.getText().toString());
        // Only the phone and new password go to this API; the SMS code was already checked by
        // SMSSDK.
        apiDataRepository.resetPass(map, new ApiNetResponse<Object>(getContext()) {
            @Override
            public void onSuccess(Object data) {
                showMsg("密码重置成功");
                finish();
            }
        });
    }

    /**
     * Runs 60 s with 1 s ticks and shows whole seconds left, e.g. 45500 ms remaining gives "45秒".
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            getcode.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // When the time is up, the button is re-enabled and its original label restored.
            getcode.setEnabled(true);
            getcode.setText("获取验证码");
        }
    };
}
