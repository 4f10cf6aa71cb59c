/*
 * Shows one themed product page picked by the caller. initEvents reads the "id" and "title" extras
 * from the launching intent, sets the title bar and requests the page data with the id sent as
 * "zhuanId". When the response arrives, its image_info is loaded into the header image and its
 * list is handed to a new ZtAdapter on the non-scrolling list view.
 */
package com.brileno.app.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.brileno.app.R;
import com.brileno.app.base.BaseMvpActivity;
import com.brileno.app.bean.ZtBean;
import com.brileno.app.bean.ZtListBean;
import com.brileno.app.net.api.ApiDataRepository;
import com.brileno.app.net.base.ApiNetResponse;
import com.brileno.app.ui.adapter.ZtAdapter;
import com.brileno.app.utils.GlideUtil;
import com.brileno.app.view.NoScrollListView;
import com.brileno.app.view.TitleBarView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZtActivity extends BaseMvpActivity {
    NoScrollListView zt_grid;
    ImageView zt_img;
    ZtAdapter mZtAdapter;
    ApiDataRepository apiDataRepository;
    TitleBarView titlebar;
    String id;
    String title;
    TextView zt_name;
    String name;
    /**
     * The repository is fetched in the constructor, so it is ready before onCreate and initEvents
     * run.
     */
    public ZtActivity() {
        apiDataRepository = ApiDataRepository.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_zt);
    }

    @Override
    public void initViews() {
        zt_grid = findViewById(R.id.zt_grid);
        zt_img = findViewById(R.id.zt_img);
        titlebar = findViewById(R.id.titlebar);
    }

    @Override
    public void initEvents() {
        // The extras are read here rather than in initViews; the title must be known before it is
        // set on the title bar below.
        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        titlebar.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        titlebar.setText(title);
        getZtData();
    }
    private void getZtData() {
        Map<String, String> map = new HashMap<>();
        map.put("zhuanId",id);
        // The request runs asynchronously; the header image and the list stay empty until
        // onSuccess fires.
        apiDataRepository.getZtData(map, new ApiNetResponse<ZtBean>() {
            @Override
            public void onSuccess(ZtBean zt) {
                GlideUtil.showImg(getContext(), zt.image_info, zt_img);
                showReCommend(zt.list);
            }
        });
    }
    /**
     * Each response builds a fresh adapter instead of updating the old one.
     */
    private void showReCommend(List<ZtListBean> list) {
        mZtAdapter = new ZtAdapter(getContext(),list);
        zt_grid.setAdapter(mZtAdapter);
    }

}
