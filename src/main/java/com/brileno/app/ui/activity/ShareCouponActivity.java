/*
 * Screen for sharing an invite to earn coupons. initEvents starts three independent requests whose
 * replies may arrive in any order. The coupon list fills a horizontal RecyclerView and wires a
 * claim action per coupon. The spread data fills the invite and coupon counts plus a list of
 * entries. The user info shows memberId as the invite code and arms a copy button. The share
 * button fetches user info again and offers its shareurl through the system share chooser.
 */
package com.brileno.app.ui.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brileno.app.R;
import com.brileno.app.base.BaseMvpActivity;
import com.brileno.app.bean.ShareCouponBean;
import com.brileno.app.bean.SpreadBean;
import com.brileno.app.bean.model.db.Account;
import com.brileno.app.net.api.ApiDataRepository;
import com.brileno.app.net.base.ApiNetResponse;
import com.brileno.app.ui.adapter.ShareAdapter;
import com.brileno.app.ui.adapter.ShareCouponAdapter;
import com.brileno.app.view.NoScrollListView;
import com.brileno.app.view.TitleBarView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

////分享有优惠券
public class ShareCouponActivity extends BaseMvpActivity {
    RecyclerView couponlist;
    ShareCouponAdapter mShareCouponAdapter;
    Button fenxiang;
    NoScrollListView listview;
    ShareAdapter shareAdapter;
    ApiDataRepository apiDataRepository = ApiDataRepository.getInstance();
    TextView yq_num, quan_num, yqm;
    TitleBarView titlebar;
    TextView fz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_sharecoupon);
    }

    @Override
    public void initViews() {
        titlebar = findViewById(R.id.titlebar);
        couponlist = findViewById(R.id.couponlist);
        yq_num = findViewById(R.id.yq_num);
        quan_num = findViewById(R.id.quan_num);
        yqm = findViewById(R.id.yqm);
        fz = findViewById(R.id.fz);
        fenxiang = findViewById(R.id.fenxiang);
        listview = findViewById(R.id.listview);
    }

    @Override
    public void initEvents() {
        mShareCouponAdapter = new ShareCouponAdapter(getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Horizontal orientation makes the coupons scroll sideways in one row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        couponlist.setLayoutManager(linearLayoutManager);
        couponlist.setAdapter(mShareCouponAdapter);
        titlebar.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // User info is fetched again at tap time, so the chooser opens only from this
                // reply's onSuccess and shares the shareurl it carries.
                apiDataRepository.getUserInfo(null, new ApiNetResponse<Account>(getContext()) {
                    @Override
                    public void onSuccess(Account data) {
                        Intent textIntent = new Intent(Intent.ACTION_SEND);
                        textIntent.setType("text/plain");
                        textIntent.putExtra(Intent.EXTRA_TEXT, data.shareurl);
                        startActivity(Intent.createChooser(textIntent, "分享"));
                    }
                });

            }
        });
        // Both requests start after the adapter and layout manager are attached, so bind has a
        // ready target.
        getQuan();
        getData();
    }

    private void getQuan() {
        apiDataRepository.getQuan(null, new ApiNetResponse<List<ShareCouponBean>>() {
            @Override
            public void onSuccess(List<ShareCouponBean> data) {
                mShareCouponAdapter.bind(data);
                // The claim listener is attached after bind, again on each successful reply.
                mShareCouponAdapter.setClickInterface(new ShareCouponAdapter.ClickInterface() {
                    @Override
                    public void addq(int position, String id) {
                        Map<String, String> map = new HashMap<>();
                        map.put("quanId", id);
                        ApiDataRepository.getInstance().lq(map, new ApiNetResponse<Object>() {
                            @Override
                            public void onSuccess(Object data) {
                                showMsg("领取成功");
                            }
                        });
                    }
                });
            }
        });
    }

    private void getData() {
        apiDataRepository.getSpread(null, new ApiNetResponse<SpreadBean>() {
            @Override
            public void onSuccess(SpreadBean data) {
                yq_num.setText(data.count);
                quan_num.setText(data.quan);
                // A new ShareAdapter is created per reply and attached to the list before its rows
                // are pushed.
                shareAdapter = new ShareAdapter();
                listview.setAdapter(shareAdapter);
                shareAdapter.pushData(data.list);
            }
        });
        apiDataRepository.getUserInfo(null, new ApiNetResponse<Account>() {
            @Override
            public void onSuccess(Account data) {
                // memberId + "" turns the value into text whatever its type, and the copy handler
                // puts that same text on the clipboard.
                yqm.setText(data.memberId + "");
                // The copy button gets its listener only here, so taps before this reply arrives
                // do nothing.
                fz.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // android.content.ClipboardManager.setText places plain text on the system
                        // clipboard.
                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setText(data.memberId + "");
                        showMsg("复制成功");
                    }
                });
            }
        });
    }
}
