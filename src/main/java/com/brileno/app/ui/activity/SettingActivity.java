/*
 * Settings screen that routes to related screens and handles logout. Rows for personal info,
 * about, payment password and password reset all go through the one onClick switch. The about row
 * opens WebActivity with a title and a URL built from HttpMethods.BASE_URL plus "Detail/intro".
 * Logging out empties the stored memberId, in both preferences and MainActivity.MEMBERID, then
 * closes this screen.
 */
package com.brileno.app.ui.activity;

import com.brileno.app.net.HttpMethods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.brileno.app.MainActivity;
import com.brileno.app.R;
import com.brileno.app.base.BaseMvpActivity;
import com.brileno.app.utils.SharedPreferenceUtil;
import com.brileno.app.view.TitleBarView;

public class SettingActivity extends BaseMvpActivity implements View.OnClickListener {
    TitleBarView titlebar;
    RelativeLayout meinfo, gy, paypass;
    Button loginout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_setting);
    }

    @Override
    public void initViews() {
        meinfo = findViewById(R.id.meinfo);
        gy = findViewById(R.id.gy);
        paypass = findViewById(R.id.paypass);
        titlebar = findViewById(R.id.titlebar);
        loginout = findViewById(R.id.loginout);
        loginout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginOut();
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
        // The activity itself is the listener, so each of these ids needs a matching case in
        // onClick.
        meinfo.setOnClickListener(this);
        gy.setOnClickListener(this);
        paypass.setOnClickListener(this);
    }

    @Override
    public void initEvents() {
        // resetpsd goes into the same switch, registered here rather than in initViews.
        findViewById(R.id.resetpsd).setOnClickListener(this);
    }

    private void loginOut() {
        // Both copies of memberId are emptied so code reading either one sees the logged-out
        // state.
        SharedPreferenceUtil.setSharedStringData(this, "memberId", "");
        MainActivity.MEMBERID = "";
        finish();
    }

    /**
     * Reused by the meinfo and resetpsd branches; the paypass branch declares its own local
     * Intent, shadowing this field.
     */
    Intent intent;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.meinfo:
                intent = new Intent(getContext(), InfoActivity.class);
                startActivity(intent);
                break;
            case R.id.gy:
                Intent i = new Intent(getContext(), WebActivity.class);
                i.putExtra("title", "关于我们");
                i.putExtra("url", HttpMethods.BASE_URL + "Detail/intro");
                startActivity(i);
                break;
            case R.id.resetpsd:
                intent = new Intent(getContext(), RegisterPassActivity.class);
                startActivity(intent);
                break;
            case R.id.paypass:
                Intent intent = new Intent(getContext(), PassActivity.class);

                startActivity(intent);
                break;
        }
    }
}
