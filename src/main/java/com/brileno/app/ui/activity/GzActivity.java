/*
 * Shows a menu of five rows, each opening WebActivity with a title and a page URL built from
 * HttpMethods.BASE_URL plus a path. The rows are the user agreement, privacy policy, return and
 * exchange policy, delivery rules and business licence. The activity itself is the one click
 * listener for all rows and routes by view id. The title bar's left button closes the screen.
 */
package com.brileno.app.ui.activity;

import com.brileno.app.net.HttpMethods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.brileno.app.R;
import com.brileno.app.base.BaseMvpActivity;
import com.brileno.app.view.TitleBarView;

public class GzActivity extends BaseMvpActivity implements View.OnClickListener{
    TitleBarView titleBarView;
    RelativeLayout rel1;
    RelativeLayout rel2;
    RelativeLayout rel3;
    RelativeLayout rel4;
    RelativeLayout rel5;
    /**
     * Reassigned on every row click and used only inside onClick.
     */
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_gz);
    }

    @Override
    public void initViews() {
        titleBarView=findViewById(R.id.titlebar);
        rel1=findViewById(R.id.rel1);
        rel2=findViewById(R.id.rel2);
        rel3=findViewById(R.id.rel3);
        rel4=findViewById(R.id.rel4);
        rel5=findViewById(R.id.rel5);

        // All five rows share this activity as their listener, and onClick tells them apart by id.
        rel1.setOnClickListener(this);
        rel2.setOnClickListener(this);
        rel3.setOnClickListener(this);
        rel4.setOnClickListener(this);
        rel5.setOnClickListener(this);
    }

    @Override
    public void initEvents() {
        titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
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
    public void onClick(View v) {
        // The cases differ only in the "title" text and the path appended to BASE_URL; for example
        // rel3 opens BASE_URL + "Detail/tui_rule". Any other id does nothing.
        switch (v.getId()){
            case R.id.rel1:
                intent=new Intent(getContext(),WebActivity.class);
                intent.putExtra("title","用户协议");
                intent.putExtra("url",HttpMethods.BASE_URL + "Detail/deal");
                startActivity(intent);
                break;
            case R.id.rel2:
                intent=new Intent(getContext(),WebActivity.class);
                intent.putExtra("title","隐私政策");
                intent.putExtra("url",HttpMethods.BASE_URL + "Detail/yinsi");
                startActivity(intent);
                break;
            case R.id.rel3:
                intent=new Intent(getContext(),WebActivity.class);
                intent.putExtra("title","退换货政策");
                intent.putExtra("url",HttpMethods.BASE_URL + "Detail/tui_rule");
                startActivity(intent);
                break;
            case R.id.rel4:
                intent=new Intent(getContext(),WebActivity.class);
                intent.putExtra("title","配送规则");
                intent.putExtra("url",HttpMethods.BASE_URL + "Detail/rule");
                startActivity(intent);
                break;
            case R.id.rel5:
                intent=new Intent(getContext(),WebActivity.class);
                intent.putExtra("title","营业执照");
                intent.putExtra("url",HttpMethods.BASE_URL + "Detail/zhizhao");
                startActivity(intent);
                break;
        }
    }
}
