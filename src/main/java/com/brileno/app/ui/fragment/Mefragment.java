/*
 * Shows the signed-in member's profile page. It has an avatar and nickname, four order-status
 * shortcuts that each carry a red count badge, and a nine-entry grid of shortcuts. onCreateView
 * keeps the inflated layout in view, initViews looks up the widgets and creates the badges from
 * it, and initEvents attaches the grid adapter. onResume needs both the badges and the adapter to
 * exist already. On each resume it either refetches the profile through ApiDataRepository, whose
 * reply fills the header, badges and grid message count and is kept in account, or resets those
 * widgets to the logged-out state.
 */
package com.brileno.app.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jauker.widget.BadgeView;
import com.brileno.app.R;
import com.brileno.app.base.BaseMvpFragment;
import com.brileno.app.bean.model.db.Account;
import com.brileno.app.net.HttpMethods;
import com.brileno.app.net.api.ApiDataRepository;
import com.brileno.app.net.base.ApiNetResponse;
import com.brileno.app.ui.activity.AddressActivity;
import com.brileno.app.ui.activity.CollectionActivity;
import com.brileno.app.ui.activity.CouponActivity;
import com.brileno.app.ui.activity.GzActivity;
import com.brileno.app.ui.activity.LoginActivity;
import com.brileno.app.ui.activity.InformActivity;
import com.brileno.app.ui.activity.OrdersActivity;
import com.brileno.app.ui.activity.SettingActivity;
import com.brileno.app.ui.activity.ShopApplyActivity;
import com.brileno.app.ui.activity.WalletActivity;
import com.brileno.app.ui.activity.WebActivity;
import com.brileno.app.ui.adapter.MeTitleAdapter;
import com.brileno.app.utils.GlideUtil;
import com.brileno.app.view.NoScrollGridView;

public class Mefragment extends BaseMvpFragment implements View.OnClickListener {
    LinearLayout order_dzf;
    LinearLayout order_dps;
    LinearLayout order_psz;
    LinearLayout order_sh;
    ImageView headimg;
    ImageView setting;
    TextView    loginforphone;
    Button loginforregister;
    View view;
    /**
     * Badges 1 to 4 are attached to order_dzf, order_dps, order_psz and order_sh in that order.
     * They show the profile's daifu, daisong, peisong and tui counts.
     */
    public BadgeView mBadgeView1;
    public BadgeView mBadgeView2;
    public BadgeView mBadgeView3;
    public BadgeView mBadgeView4;
    NoScrollGridView me_itemgridview;
    MeTitleAdapter mMeTitleAdapter;
    /**
     * The three arrays are parallel: index i gives a grid cell's icon, its label and the key the
     * click listener switches on. An entry must be added, moved or removed in all three at once,
     * or a click opens the wrong screen. Each holds nine entries; a grid position past the end of
     * items would throw ArrayIndexOutOfBoundsException.
     */
    int[] top_titleIcos = {R.drawable.me_qb, R.drawable.me_xxtz, R.drawable.me_yhj,  R.drawable.me_wdsc,  R.drawable.me_gzjs, R.drawable.me_kf, R.drawable.me_dzgl,R.drawable.me_jrwm, R.drawable.me_gyssq};
    String[] top_titleStrs = {"钱包", "消息通知", "优惠卷", "我的收藏",  "规则介绍", "客服", "地址管理","加入我们", "供应商申请"};
    String[] items={"qianbao","xiaoxi","youhuijuan","shoucang","guize","kefu","dizhi","jiaru","shenqing"};
    /**
     * Shared singleton used for the profile request.
     */
    ApiDataRepository apiDataRepository = ApiDataRepository.getInstance();
    /**
     * Reused by the click handlers: each branch overwrites it before starting an activity, so it
     * only ever holds the last intent built.
     */
    private Intent intent;
    RelativeLayout order_all;
    /**
     * Last profile returned by getuserinfo. It is null until the first reply arrives, is not
     * cleared by the logged-out branch of onResume, and is read by the kefu grid entry for its
     * url.
     */
    Account account;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because initViews looks up every widget from it; initViews running
        // before this would dereference a null view.
        view = inflater.inflate(R.layout.fragment_me, container, false);
        return view;
    }

    @Override
    public void initViews() {
        order_dzf = view.findViewById(R.id.order_dzf);
        order_dps = view.findViewById(R.id.order_dps);
        order_psz = view.findViewById(R.id.order_psz);
        order_sh = view.findViewById(R.id.order_sh);
        headimg=view.findViewById(R.id.headimg);
        loginforphone=view.findViewById(R.id.loginforphone);
        loginforregister=view.findViewById(R.id.loginforregister);
        me_itemgridview=view.findViewById(R.id.me_itemgridview);
        setting=view.findViewById(R.id.setting);
        order_all=view.findViewById(R.id.order_all);
        // All seven clickable views share this fragment as their listener, and onClick tells them
        // apart by view id.
        setting.setOnClickListener(this);
        loginforregister.setOnClickListener(this);
        order_dzf.setOnClickListener(this);
        order_dps.setOnClickListener(this);
        order_psz.setOnClickListener(this);
        order_sh.setOnClickListener(this);
        order_all.setOnClickListener(this);

        // Each badge is created from the fragment's context and bound to its shortcut with
        // setTargetView. onResume and getuserinfo later set its text and visibility.
        mBadgeView1= new BadgeView(getContext());
        mBadgeView1.setBackground(10, Color.RED);
        mBadgeView1.setTargetView(order_dzf);

        mBadgeView2= new BadgeView(getContext());
        mBadgeView2.setBackground(10, Color.RED);
        mBadgeView2.setTargetView(order_dps);

        mBadgeView3= new BadgeView(getContext());
        mBadgeView3.setBackground(10, Color.RED);
        mBadgeView3.setTargetView(order_psz);

        mBadgeView4= new BadgeView(getContext());
        mBadgeView4.setBackground(10, Color.RED);
        mBadgeView4.setTargetView(order_sh);

    }

    @Override
    public void initEvents() {
        // The adapter receives only icons and labels; the message count is pushed into it later
        // through setmsgNum.
        mMeTitleAdapter = new MeTitleAdapter(getContext(), top_titleIcos, top_titleStrs);
        me_itemgridview.setAdapter(mMeTitleAdapter);
        me_itemgridview.setOnItemClickListener(new MyOnItemClickListener());
    }

    @Override
    public void onResume() {
        super.onResume();
        // When logged in, the profile is reloaded on each resume so the counts follow changes made
        // in other screens. When logged out, the register button shows and the last member's
        // counts are hidden.
        if(isLogined()) {
            getuserinfo();

        }else{
            loginforphone.setVisibility(View.GONE);
            loginforregister.setVisibility(View.VISIBLE);
            mBadgeView1.setVisibility(View.GONE);
            mBadgeView2.setVisibility(View.GONE);
            mBadgeView3.setVisibility(View.GONE);
            mBadgeView4.setVisibility(View.GONE);
            // An empty string clears the grid's message count. It is the counterpart of the
            // notice_count set after a successful profile load.
            mMeTitleAdapter.setmsgNum("");
        }
    }

    public void getuserinfo() {
        // The request is sent with null parameters, and only onSuccess is handled here.
        apiDataRepository.getUserInfo(null, new ApiNetResponse<Account>() {
            @Override
            public void onSuccess(Account data) {
                // Stored so the kefu grid entry can read account.kefu later.
                account=data;
                GlideUtil.showImg(getContext(), data.image_head,headimg);
                // String concatenation turns a null nickName into the text "null".
                loginforphone.setText(""+data.nickName);
                loginforphone.setVisibility(View.VISIBLE);
                loginforregister.setVisibility(View.GONE);
                // Each badge is first made visible, so one hidden by an earlier zero or by the
                // logged-out branch can reappear, and is hidden again if its count is zero. For
                // example, daifu 3 shows "3" on order_dzf, and daifu 0 shows nothing.
                mBadgeView1.setVisibility(View.VISIBLE);
                mBadgeView1.setText(""+data.daifu);
                if(data.daifu==0){
                    mBadgeView1.setVisibility(View.GONE);
                }
                mBadgeView2.setVisibility(View.VISIBLE);
                mBadgeView2.setText(""+data.daisong);
                if(data.daisong==0){
                    mBadgeView2.setVisibility(View.GONE);
                }
                mBadgeView3.setVisibility(View.VISIBLE);
                mBadgeView3.setText(""+data.peisong);
                if(data.peisong==0){
                    mBadgeView3.setVisibility(View.GONE);
                }
                mBadgeView4.setVisibility(View.VISIBLE);
                mBadgeView4.setText(""+data.tui);
                if(data.tui==0){
                    mBadgeView4.setVisibility(View.GONE);
                }
                // notice_count reaches the grid adapter as text, through the same setter onResume
                // clears with an empty string.
                mMeTitleAdapter.setmsgNum(""+data.notice_count);

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Order shortcuts open OrdersActivity with a position extra: order_dzf 1, order_dps 2,
        // order_psz 3 and order_sh 4, while order_all sends none. Only setting is gated by
        // isLoginedGo; the order screens open whatever the login state.
        switch (view.getId()) {
            case R.id.setting:
                if(isLoginedGo()){
                    intent = new Intent(getContext(), SettingActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.loginforregister:
                intent = new Intent(getContext(), LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.order_all:
                intent = new Intent(getContext(), OrdersActivity.class);
                startActivity(intent);
                break;
            case R.id.order_psz:
                intent = new Intent(getContext(), OrdersActivity.class);
                intent.putExtra("position",3);
                startActivity(intent);
                break;
            case R.id.order_sh:
                intent = new Intent(getContext(), OrdersActivity.class);
                intent.putExtra("position",4);
                startActivity(intent);
                break;
            case R.id.order_dzf:
                intent = new Intent(getContext(), OrdersActivity.class);
                intent.putExtra("position",1);
                startActivity(intent);
                break;
            case R.id.order_dps:
                intent = new Intent(getContext(), OrdersActivity.class);
                intent.putExtra("position",2);
                startActivity(intent);
                break;
        }
    }


    /**
     * Maps a grid click to a screen through items[position], so the grid's order must match items.
     * The qianbao, xiaoxi, youhuijuan, shoucang and dizhi entries are gated by isLoginedGo, while
     * shenqing, jiaru and guize open without it.
     */
    private class MyOnItemClickListener implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent,final View view, int position, long id) {
            // A key with no matching case opens nothing.
            switch (items[position]){
                case "qianbao":
                    if(isLoginedGo()){
                        intent=new Intent(getContext(), WalletActivity.class);
                        startActivity(intent);
                    }
                    break;
                case "xiaoxi":
                    if(isLoginedGo()){
                        intent=new Intent(getContext(), InformActivity.class);
                        startActivity(intent);
                    }
                    break;

                case "youhuijuan":
                    if(isLoginedGo()){
                        intent=new Intent(getContext(), CouponActivity.class);
                        startActivity(intent);
                    }
                    break;
                case "shoucang":
                    if(isLoginedGo()){
                        intent=new Intent(getContext(), CollectionActivity.class);
                        startActivity(intent);
                    }
                    break;
                case "dizhi":
                    if(isLoginedGo()){
                        intent=new Intent(getContext(), AddressActivity.class);
                        startActivity(intent);
                    }
                    break;
                case "shenqing":
                    intent=new Intent(getContext(), ShopApplyActivity.class);
                    startActivity(intent);
                    break;
                case "jiaru": {
                    // Unlike most branches, this one uses a block-local intent instead of the
                    // shared field.
                    Intent joinIntent=new Intent(getContext(), WebActivity.class);
                    joinIntent.putExtra("title","加入我们");
                    // The URL is HttpMethods.BASE_SITE followed by a fixed relative path, shown in
                    // WebActivity under the title passed beside it.
                    joinIntent.putExtra("url" ,HttpMethods.BASE_SITE + "shop/api.php/Detail/"+"join");
                    startActivity(joinIntent);
                    break;
                }
                case "guize":
                    startActivity(new Intent(getContext(), GzActivity.class));
                    break;
                case "kefu":

                    // The service address comes with the profile, so it waits for it.
                    if(isLoginedGo() && account != null){
                        Intent kefuIntent=new Intent(getContext(), WebActivity.class);
                        kefuIntent.putExtra("title","客服");
                        // account.kefu is passed as the profile returned it; WebActivity loads
                        // whatever the last reply held.
                        kefuIntent.putExtra("url", account.kefu);
                        startActivity(kefuIntent);
                    }
                    break;
            }

        }
    }
}
