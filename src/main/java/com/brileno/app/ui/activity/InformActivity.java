/*
 * Shows a notice screen with three rows, each opening its own message list, and puts red count
 * badges on the first and third rows. The badges are built once when the views are set up. Every
 * time the screen resumes, it asks the server for the member's counts and updates them, so coming
 * back from a message list refreshes the numbers.
 */
package com.brileno.app.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jauker.widget.BadgeView;
import com.brileno.app.R;
import com.brileno.app.base.BaseMvpActivity;
import com.brileno.app.bean.InformBean;
import com.brileno.app.net.api.ApiDataRepository;
import com.brileno.app.net.base.ApiNetResponse;
import com.brileno.app.utils.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

public class InformActivity extends BaseMvpActivity {

    LinearLayout ll_sp;
    LinearLayout ll_wl;
    LinearLayout ll_yh;
    RelativeLayout rel_msg_1;
    RelativeLayout rel_msg_2;
    RelativeLayout rel_msg_3;
    ApiDataRepository apiDataRepository = ApiDataRepository.getInstance();
    public BadgeView mBadgeView1;
    public BadgeView mBadgeView2;
    public BadgeView mBadgeView3;
    RelativeLayout back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_inform);
    }

    @Override
    public void initViews() {
        ll_sp= findViewById(R.id.ll_sp);

        ll_wl= findViewById(R.id.ll_wl);
        ll_yh= findViewById(R.id.ll_yh);
        rel_msg_1= findViewById(R.id.rel_msg_1);
        rel_msg_2= findViewById(R.id.rel_msg_2);
        rel_msg_3= findViewById(R.id.rel_msg_3);
        back = findViewById(R.id.back);
        
        // Badges are created in code and attached to a row container with setTargetView. Only rows
        // 1 and 3 get one.
        mBadgeView1 = new BadgeView(getContext());
        mBadgeView1.setBackground(10, Color.RED);
        mBadgeView1.setTargetView(rel_msg_1);

        
        
        mBadgeView3 = new BadgeView(getContext());
        mBadgeView3.setBackground(10, Color.RED);
        mBadgeView3.setTargetView(rel_msg_3);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts are fetched on each resume, not only at creation, so they reflect messages read
        // in the screens opened from here.
        notice_count();
    }

    @Override
    public void initEvents() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // None of the three rows passes extras with its intent; each just starts its own screen.
        ll_sp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(InformActivity.this,PtMsgActivity.class);
                startActivity(intent);
            }
        });
        
        ll_wl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(InformActivity.this,LogActivity.class);
                startActivity(intent);
            }
        });
        ll_yh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(InformActivity.this,CouponMsgActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Sends the memberId saved in shared preferences. On success, notice_count goes to the first
     * badge and notice_count1 to the third. Only a success callback is given, so when no success
     * arrives the badges are left as they were.
     */
    public void notice_count(){
        Map<String, String> params = new HashMap<>();
        params.put("memberId", SharedPreferenceUtil.getSharedStringData(getContext(), "memberId"));
        apiDataRepository.notice_count(params, new ApiNetResponse<InformBean>() {
            @Override
            public void onSuccess(InformBean data) {
                // The badge is made visible first and hidden again when the count is zero. For
                // example, a count of 4 shows "4", while a count of 0 sets the text to "0" but
                // leaves the badge gone.
                mBadgeView1.setVisibility(View.VISIBLE);
                mBadgeView1.setText(data.getNotice_count()+"");
                if(data.getNotice_count()==0){
                    mBadgeView1.setVisibility(View.GONE);
                }

                mBadgeView3.setVisibility(View.VISIBLE);
                mBadgeView3.setText(data.getNotice_count1()+"");
                if(data.getNotice_count1()==0){
                    mBadgeView3.setVisibility(View.GONE);
                }
            }
        });
    }
}
