/*
 * Shows the promotional message list with pull-to-refresh paging and opens a tapped message in a
 * web page. Every onResume and every refresh resets page to 1 and calls getlist; load-more
 * increments page first. On each successful reply, getlist replaces or appends to mDataLists,
 * depending on the page field, pushes the whole list to the adapter, and attaches the item click
 * listener. That listener builds the detail URL from the tapped message's noticeId and the stored
 * memberId.
 */
package com.brileno.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brileno.app.R;
import com.brileno.app.base.BaseMvpActivity;
import com.brileno.app.bean.MessageBean;
import com.brileno.app.bean.PageData;
import com.brileno.app.net.HttpMethods;
import com.brileno.app.net.api.ApiDataRepository;
import com.brileno.app.net.base.ApiNetResponse;
import com.brileno.app.ui.adapter.MsgListAdapter;
import com.brileno.app.utils.SharedPreferenceUtil;
import com.brileno.app.view.PullToRefreshLayout;
import com.brileno.app.view.PullableListView;
import com.brileno.app.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponMsgActivity extends BaseMvpActivity {
    ImageView back;
    TextView title;
    PullToRefreshLayout mRefreshView;
    PullableListView mListview;
    TitleBarView titlebar;
    /**
     * One-based page number sent to the server. Both onResume and refresh set it back to 1.
     */
    int page=1;
    List<MessageBean> mDataLists = new ArrayList<>();
    MsgListAdapter mMsgListAdapter;
    ApiDataRepository apiDataRepository=ApiDataRepository.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_msg_list);
    }

    @Override
    public void initViews() {
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The title is set in code because this layout uses its own back button and title views,
        // not a title bar.
        title.setText("优惠促销");
        mRefreshView = findViewById(R.id.refresh_view);
        mListview = findViewById(R.id.listview);

        mRefreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                page=1;
                getlist();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                page++;
                getlist();
            }
        });

    }

    @Override
    public void initEvents() {
        // The adapter starts empty and only receives data through pushData after a reply.
        mMsgListAdapter=new MsgListAdapter(getContext(),null);
        mListview.setAdapter(mMsgListAdapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1, as the list accumulates.
        page = 1;
        getlist();
    }

    private void getlist(){
        Map<String, String> map = new HashMap<>();
        // Every request asks for type 1, so this screen only ever loads that one kind of message.
        map.put("type","1");
        map.put("page",String.valueOf(page));
        apiDataRepository.getMsgList(map, new ApiNetResponse<PageData<MessageBean>>() {
            @Override
            public void onSuccess(PageData<MessageBean> data) {
                {
                    if (mRefreshView != null) {
                        mRefreshView.refreshFinish(PullToRefreshLayout.SUCCEED);
                        mRefreshView.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                    // Replace or append is decided by the page value at the moment the reply
                    // arrives, not the value when the request was sent.
                    if (page == 1) {
                        mDataLists.clear();
                        if (data.getData() != null && data.getData().size() > 0) {
                            mDataLists.addAll(data.getData());
                        }
                    } else {
                        if (data.getData() != null && data.getData().size() > 0) {
                            mDataLists.addAll(data.getData());
                        } else {
                            // An empty reply for a later page keeps the existing items and only
                            // tells the user that nothing more is available.
                            showMsg(R.string.has_no_more);
                        }
                    }
                    mMsgListAdapter.pushData(mDataLists);
                }
                //item 点击事件
                mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(getContext(), WebActivity.class);
                        intent.putExtra("title","消息");
                        // For example, noticeId 42 gives BASE_SITE followed by
                        // "app/api.php/Detail/noticeinfo/noticeId/42/memberId/" and the memberId
                        // stored in shared preferences.
                        intent.putExtra("url",HttpMethods.BASE_SITE + "app/api.php/Detail/noticeinfo/noticeId/"+mDataLists.get(position).noticeId+"/memberId/"
                            + SharedPreferenceUtil.getSharedStringData(getContext(),"memberId"));
                        startActivity(intent);
                    }
                });
            }
        });
    }
}
