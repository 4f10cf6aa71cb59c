/*
 * Lists order notices page by page in a pull-to-refresh list. Page 1 loads on resume and on
 * pull-down, while pull-up increments page and loads the next one. Each response ends both the
 * refresh and load-more animations. It then replaces the collected rows for page 1 or appends them
 * for later pages, and hands the same list to the adapter. initEvents expects mListview to have
 * been found by initViews.
 */
package com.brileno.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brileno.app.R;
import com.brileno.app.base.BaseMvpFragment;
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

public class LogFragment extends BaseMvpFragment {

    View view;
    PullToRefreshLayout mRefreshView;
    PullableListView mListview;
    OrderNoticeAdapter mOrderNoticeAdapter;

    ApiDataRepository apiDataRepository = ApiDataRepository.getInstance();

    /**
     * One-based page number sent with the next request, shared by refresh, load-more and resume.
     */
    int page = 1;
    /**
     * Rows collected across pages; the adapter always receives this same list instance.
     */
    List<LogBean> mDataLists = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_list, container, false);
        return view;
    }

    @Override
    public void initViews() {
        mRefreshView =  view.findViewById(R.id.refresh_view);
        mListview = view.findViewById(R.id.listview);

        mRefreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                page = 1;
                getlist();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The increment happens before the request, so the first load-more after page 1
                // sends page=2.
                page++;
                getlist();
            }
        });
    }

    @Override
    public void initEvents() {
        mOrderNoticeAdapter = new OrderNoticeAdapter(getContext(), null);
        mListview.setAdapter(mOrderNoticeAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 on every resume.
        page = 1;
        getlist();
    }

    private void getlist() {
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        apiDataRepository.getOrderNotice(map, new ApiNetResponse<PageData<LogBean>>() {
            @Override
            public void onSuccess(PageData<LogBean> data) {
                // Both finish calls run whatever started the load, because one handler serves
                // refresh, load-more and resume. The null check skips them if initViews has not
                // set the layout.
                if(mRefreshView != null) {
                    mRefreshView.refreshFinish(PullToRefreshLayout.SUCCEED);
                    mRefreshView.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                }

                // Page 1 clears the list first so a refresh drops old rows. An empty or null first
                // page leaves the list empty.
                if(page  == 1){
                    mDataLists.clear();
                    if(data.getData()!=null && data.getData().size() >0){
                        mDataLists.addAll(data.getData());
                    }
                }else {
                    // A later page with no rows adds nothing and shows the has_no_more message.
                    if (data.getData() != null && data.getData().size() > 0) {
                        mDataLists.addAll(data.getData());
                    } else {
                        showMsg(R.string.has_no_more);
                    }
                }
                mOrderNoticeAdapter.pushData(mDataLists);
            }
        });
    }
}
