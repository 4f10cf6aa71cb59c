/*
 * Shows a splash screen with an optional ad image and a skip countdown. It then opens
 * GuideActivity when PreferenceManager.isFirst is true, or MainActivity otherwise, and closes
 * itself. initEvents requests the ad and posts the first tick a second later. Each tick shows the
 * seconds left and lowers time, and when time reaches zero it navigates. Tapping the ad pauses the
 * count while a web page shows, onRestart resumes it, and tapping the skip text navigates at once.
 */
package com.brileno.app.ui.activity;

import com.brileno.app.net.HttpMethods;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brileno.app.MainActivity;
import com.brileno.app.R;
import com.brileno.app.base.BaseMvpActivity;
import com.brileno.app.bean.GGBean;
import com.brileno.app.net.api.ApiDataRepository;
import com.brileno.app.net.base.ApiNetResponse;
import com.brileno.app.utils.PreferenceManager;

public class WelcomActivity extends BaseMvpActivity {
    private static final String TAG = "ContentActivity";
    ApiDataRepository apiDataRepository = ApiDataRepository.getInstance();
    ImageView img;
    TextView txt;
    /**
     * Seconds left on the splash. Starting at 3 gives three ticks, drawn as 3s, 2s and 1s, before
     * leaving.
     */
    private int time = 3;
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The text is drawn before the decrement, so the label shows the value the tick
            // started with.
            txt.setText("跳过"+time+"s");
            time--;
            if (time==0){
                if (PreferenceManager.isFirst(WelcomActivity.this)){
                    startActivity(new Intent(getContext(),GuideActivity.class));
                }else {
                    startActivity(new Intent(getContext(), MainActivity.class));
                }
                finish();
                handler.removeMessages(0);
            }
            // Each tick posts the next one a second later, so a single message keeps the count
            // going.
            handler.sendEmptyMessageDelayed(0,1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_wel);
    }

    @Override
    public void initViews() {
        txt = findViewById(R.id.txt);
        img = findViewById(R.id.img);

    }

    @Override
    public void initEvents() {
        apiDataRepository.getGG(null, new ApiNetResponse<GGBean>() {
            @Override
            public void onSuccess(GGBean data) {
                // With no ad image, time drops to 1, so the next tick draws 1s and leaves. With an
                // image, the skip text is shown and the image loads from the site's app path.
                if (TextUtils.isEmpty(data.image_path)){
                    time = 1;
                    img.setImageResource(R.drawable.qd_bg);
                }else {
                    txt.setVisibility(View.VISIBLE);
                    Glide.with(getContext()).load(HttpMethods.BASE_SITE + "app/"+data.image_path)
                            .dontAnimate()
                            .into(img);
                }
            }
        });
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(),WebActivity.class);
                intent.putExtra("title","广告");
                intent.putExtra("url",HttpMethods.BASE_SITE + "app/api.php/Detail/guang");
                // The countdown waits while the ad page shows, and goes on in onRestart.
                handler.removeMessages(0);
                startActivity(intent);
            }
        });
        // Skips the rest of the count, choosing the next screen the same way the last tick does.
        txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PreferenceManager.isFirst(WelcomActivity.this)){
                    startActivity(new Intent(getContext(),GuideActivity.class));
                }else {
                    startActivity(new Intent(getContext(), MainActivity.class));
                }
                finish();
                handler.removeMessages(0);
            }
        });
        handler.sendEmptyMessageDelayed(0,1000);
    }

    /**
     * Left empty so the back key does nothing on the splash.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // One tick chain only, whether or not the ad page had stopped it.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0,1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending tick so none runs after the screen is gone.
        handler.removeCallbacksAndMessages(null);
    }
}
