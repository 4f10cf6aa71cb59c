/*
 * Shows a paged list of logistics notices from the server. Pull-to-refresh restarts at page 1 and
 * load-more asks for the next page. The page counter is shared between the gesture handlers,
 * onResume and the response callback. Whatever sets it before calling getlist decides both which
 * page is requested and how the answer is merged into the one list the adapter shows.
 */
package com.brileno.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brileno.app.R;
import com.brileno.app.base.BaseMvpActivity;
import com.brileno.app.bean.LogBean;
import com.brileno.app.bean.PageData;
import com.brileno.app.net.api.ApiDataRepository;
import com.brileno.app.net.base.ApiNetResponse;
import com.brileno.app.ui.adapter.OrderNoticeAdapter;
import com.brileno.app.view.PullToRefreshLayout;
import com.brileno.app.view.PullableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description :物流信息
 */

public class LogActivity extends BaseMvpActivity {

    ImageView back;
    TextView title;
    PullableListView mListview;
    PullToRefreshLayout mRefreshView;
    ApiDataRepository apiDataRepository = ApiDataRepository.getInstance();
    int page = 1;
    List<LogBean> mDataLists = new ArrayList<>();
    OrderNoticeAdapter mOrderNoticeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_msg_list);
    }

    @Override
    public void initViews() {
        mRefreshView = findViewById(R.id.refresh_view);
        mListview = findViewById(R.id.listview);
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setText("物流消息");
        mRefreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                page = 1;
                getlist();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The counter is raised before the request and stays raised even if that page
                // comes back empty. For example, after page 3 returns nothing, another load-more
                // asks for page 4.
                page++;
                getlist();
            }
        });
    }

    @Override
    public void initEvents() {
        // The adapter starts empty and is filled by pushData in the response callback.
        mOrderNoticeAdapter = new OrderNoticeAdapter(getContext(),null);
        mListview.setAdapter(mOrderNoticeAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads again on every resume, from page 1.
        page = 1;
        getlist();
    }

    private void getlist() {
        // page goes to the server, and also decides whether the response replaces or extends
        // mDataLists.
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        apiDataRepository.getOrderNotice( map, new ApiNetResponse<PageData<LogBean>>() {
            @Override
            public void onSuccess(PageData<LogBean> data) {
                // Both the refresh and load-more indicators are closed, whichever gesture started
                // the request.
                if (mRefreshView != null) {
                    mRefreshView.refreshFinish(PullToRefreshLayout.SUCCEED);
                    mRefreshView.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                }
                // Page 1 replaces the list, even with an empty result, which clears old rows. A
                // later page that brings nothing keeps the rows and shows the no-more message
                // instead.
                if (page == 1) {
                    mDataLists.clear();
                    if (data.getData() != null && data.getData().size() > 0) {
                        mDataLists.addAll(data.getData());
                    }
                } else {
                    if (data.getData() != null && data.getData().size() > 0) {
                        mDataLists.addAll(data.getData());
                    } else {
                        showMsg(R.string.has_no_more);
                    }
                }
                // The adapter shows the accumulated list.
                mOrderNoticeAdapter.pushData(mDataLists);
            }
        });
    }
}
