/*
 * Shows a paged list of notices fetched through ApiDataRepository.getMsgList, with request type
 * "0" and the current page number. Pull-to-refresh and onResume set page back to 1, load-more
 * increments it, and each then calls getlist. The success callback reads page again to decide
 * whether to replace or append to mDataLists, then pushes the whole accumulated list into the
 * adapter. It also sets the item click handler, which opens WebActivity on a detail URL built from
 * the clicked notice's noticeId and the stored memberId.
 */
package com.brileno.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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

/*
* 消息列表
* */
public class PtMsgActivity extends BaseMvpActivity {
    ImageView back;
    TextView title;
    TitleBarView titlebar;
    MsgListAdapter mMsgListAdapter;
    PullToRefreshLayout mRefreshView;
    PullableListView mListview;
    /**
     * Page number sent with each request, starting at 1; the success callback rereads this field
     * rather than a copy, so it must still hold the requested page when the response arrives.
     */
    int page = 1;
    /**
     * Rows from every page loaded since the last page-1 load; list positions index into this list.
     */
    List<MessageBean> mDataLists = new ArrayList<>();
    ApiDataRepository apiDataRepository = ApiDataRepository.getInstance();// API数据仓库：负责数据的获取等操作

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
                PtMsgActivity.this.finish();
            }
        });

        title.setText("示例消息");
        mRefreshView = findViewById(R.id.refresh_view);
        mListview = findViewById(R.id.listview);

        mRefreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                page = 1;
                getlist();

            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // For example, after the first load page is 1, so a load-more sends page=2 and its
                // rows are appended after the page-1 rows.
                page++;
                getlist();
            }
        });

    }

    @Override
    public void initEvents() {
        // Created with no data and filled only by pushData in the success callback; it must exist
        // before the first response, because that callback calls it without a null check.
        mMsgListAdapter = new MsgListAdapter(getContext(), null);
        mListview.setAdapter(mMsgListAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not only on first start, and reloads from page 1.
        page = 1;
        getlist();
    }

    private void getlist() {

        // Both values are strings: type is fixed at "0" and page is sent in decimal, such as "3".
        Map<String, String> params = new HashMap();
        params.put("type", "0");
        params.put("page", String.valueOf(page));
        apiDataRepository.getMsgList(params, new ApiNetResponse<PageData<MessageBean>>() {
            @Override
            public void onSuccess(PageData<MessageBean> data) {
                // Both the refresh and the load-more indicator are finished whichever gesture
                // started the request.
                if (mRefreshView != null) {
                    mRefreshView.refreshFinish(PullToRefreshLayout.SUCCEED);
                    mRefreshView.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                }
                // Page 1 clears the list even when the response is empty, so a refresh can show an
                // empty list; for a later page, an empty or null result leaves the list as it was
                // and shows has_no_more.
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
                // The full accumulated list is pushed each time, not just the newly received page.
                mMsgListAdapter.pushData(mDataLists);

                // This is replaced on each success; a click position indexes the accumulated
                // mDataLists that the adapter shows.
                mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent i = new Intent(getContext(), WebActivity.class);
                        i.putExtra("title", "消息");
                        // For noticeId 15, the URL is BASE_URL +
                        // "Detail/noticeinfo/noticeId/15/memberId/" + the memberId stored in
                        // shared preferences; it is logged at error level and then passed
                        // unchanged as the "url" extra.
                        Log.e("消息url",HttpMethods.BASE_URL + "Detail/noticeinfo/noticeId/"+mDataLists.get(position).noticeId+"/memberId/"+SharedPreferenceUtil.getSharedStringData(getContext(),"memberId"));
                        i.putExtra("url", HttpMethods.BASE_URL + "Detail/noticeinfo/noticeId/"+mDataLists.get(position).noticeId+"/memberId/"+SharedPreferenceUtil.getSharedStringData(getContext(),"memberId"));
                        startActivity(i);
                    }
                });
            }
        });
    }


}
