/*
 * Shows a paged list of messages that reloads from the first page whenever the fragment resumes or
 * is pulled to refresh, and appends the next page on load-more. Each of these sets page and then
 * calls getlist. The reply rebuilds mDataLists and pushes the whole list to the adapter. Tapping a
 * row opens WebActivity on a detail URL built from that row's noticeId and MainActivity.MEMBERID.
 */
package com.brileno.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.brileno.app.MainActivity;
import com.brileno.app.R;
import com.brileno.app.base.BaseMvpFragment;
import com.brileno.app.bean.MessageBean;
import com.brileno.app.bean.PageData;
import com.brileno.app.net.HttpMethods;
import com.brileno.app.net.api.ApiDataRepository;
import com.brileno.app.net.base.ApiNetResponse;
import com.brileno.app.ui.activity.WebActivity;
import com.brileno.app.ui.adapter.MsgListAdapter;
import com.brileno.app.view.PullToRefreshLayout;
import com.brileno.app.view.PullableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PtMsgFragment extends BaseMvpFragment {
    View view;
    MsgListAdapter mMsgListAdapter;

    PullToRefreshLayout mRefreshView;
    PullableListView mListview;
    /**
     * Page number sent with the next request: 1 means replace the list, and anything higher means
     * append to it.
     */
    int page = 1;
    /**
     * Rows gathered across all loaded pages. Row clicks index straight into this list, so it has
     * to match what the adapter shows.
     */
    List<MessageBean> mDataLists = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_list, container, false);
        return view;
    }

    @Override
    public void initViews() {
        mRefreshView = view.findViewById(R.id.refresh_view);
        mListview = view.findViewById(R.id.listview);
        //刷新接口
        mRefreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                page = 1;
                getlist();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The page is advanced before the request is sent, so a load-more that returns
                // nothing still leaves page one higher.
                page++;
                getlist();
            }
        });

    }

    @Override
    public void initEvents() {
        // The adapter starts with no data; rows appear once getlist pushes mDataLists.
        mMsgListAdapter = new MsgListAdapter(getContext(), null);
        mListview.setAdapter(mMsgListAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting to page 1 means every return to this screen drops the earlier pages and
        // reloads from the start.
        page = 1;
        getlist();
    }

    ApiDataRepository apiDataRepository = ApiDataRepository.getInstance();

    private void getlist() {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        apiDataRepository.getMsgList(params, new ApiNetResponse<PageData<MessageBean>>() {
            @Override
            public void onSuccess(PageData<MessageBean> data) {
                // Both indicators are closed on every reply, because the same callback serves both
                // the refresh and the load-more gestures.
                if (null != mRefreshView) {
                    mRefreshView.refreshFinish(PullToRefreshLayout.SUCCEED);
                    mRefreshView.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                }
                // Example: page 1 with 10 items clears the list and leaves 10 rows. A load-more
                // for page 2 with 10 more gives 20 rows. An empty page 2 keeps the 20 rows and
                // shows the no-more message.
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
                mMsgListAdapter.pushData(mDataLists);

                // The listener is set again on each reply. Position i maps straight into
                // mDataLists, so tapping the 13th row uses mDataLists.get(12).noticeId.
                mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        Intent intent = new Intent(getContext(), WebActivity.class);
                        intent.putExtra("title", "消息");
                        intent.putExtra("url", HttpMethods.BASE_URL + "Detail/noticeinfo/noticeId/" + mDataLists.get(i).noticeId + "/memberId/" + MainActivity.MEMBERID);
                        startActivity(intent);
                    }
                });
            }
        });
    }
}
