/*
 * Shows the user's product favourites as a paged list with pull-to-refresh and load-more. Each
 * resume asks the refresh layout to refresh. The refresh listener sets page to 1 and load-more
 * increments it, and both then call getData. getData requests that page, merges the reply into
 * mDataLists and pushes the whole list to the adapter.
 */
package com.brileno.app.ui.activity;

import android.os.Bundle;

import com.brileno.app.R;
import com.brileno.app.base.BaseMvpActivity;
import com.brileno.app.bean.CollectionBean;
import com.brileno.app.bean.PageData;
import com.brileno.app.net.api.ApiDataRepository;
import com.brileno.app.net.base.ApiNetResponse;
import com.brileno.app.ui.adapter.CollectionAdapter;
import com.brileno.app.view.PullToRefreshLayout;
import com.brileno.app.view.PullableListView;
import com.brileno.app.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionActivity extends BaseMvpActivity {
    TitleBarView titleBarView;
    PullableListView mListview;
    PullToRefreshLayout mRefreshView;
    ApiDataRepository apiDataRepository = ApiDataRepository.getInstance();
    /**
     * Favourites from every page loaded so far; the adapter always receives this whole list.
     */
    List<CollectionBean> mDataLists = new ArrayList<>();
    CollectionAdapter mCollectionAdapter;
    /**
     * Page of the next request: 1 on refresh, incremented by load more.
     */
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_list);
    }

    @Override
    public void initViews() {
        titleBarView = findViewById(R.id.titlebar);
        mListview = findViewById(R.id.listview);
        mRefreshView = findViewById(R.id.refresh_view);
        titleBarView.setText("商品收藏");
        titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        mRefreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                page = 1;
                getData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                page++;
                getData();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so favourites changed elsewhere show up.
        mRefreshView.autoRefresh();
    }

    @Override
    public void initEvents() {
        // The adapter starts with no data; getData fills it through pushData.
        mCollectionAdapter = new CollectionAdapter(getContext(),null);
        mListview.setAdapter(mCollectionAdapter);
    }

    private void getData(){
        Map<String,String> map = new HashMap<>();
        map.put("page",page+"");
        // The page this request asked for; page may change before the reply.
        final int askedPage = page;
        apiDataRepository.getCollectionList(map, new ApiNetResponse<PageData<CollectionBean>>() {
            @Override
            public void onSuccess(PageData<CollectionBean> datas) {
                try{
                    if (mRefreshView!=null){
                        // Both finish calls are made because the same method serves refresh and
                        // load more.
                        mRefreshView.refreshFinish(PullToRefreshLayout.SUCCEED);
                        mRefreshView.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                    // A first-page reply replaces the list, even when it is empty.
                    if(askedPage==1){
                        mDataLists.clear();
                        if(datas!=null && datas.getData().size()>0){
                            mDataLists.addAll(datas.getData());
                        }
                    }else{
                        if(datas!=null&&datas.getData().size()>0){
                            mDataLists.addAll(datas.getData());
                        }else{
                            // A later page with no items leaves the list as it is and shows a
                            // no-more message; page keeps its incremented value.
                            showMsg(R.string.has_no_more);
                        }
                    }

                    mCollectionAdapter.pushData(mDataLists);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }
}
