/*
 * One search screen with two modes, chosen by getCallingActivity. When the caller expects a
 * result, it only validates and returns the trimmed keyword. Otherwise it stores the keyword in
 * key and pages through seachlist results. key and page are shared by the search button, the pull
 * listener and getData. mDataLists is owned here, pushed into GoodListAdapter after every
 * response, and indexed by taps.
 */
package com.brileno.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brileno.app.R;
import com.brileno.app.base.BaseMvpActivity;
import com.brileno.app.bean.PageData;
import com.brileno.app.bean.ProductBean;
import com.brileno.app.net.api.ApiDataRepository;
import com.brileno.app.net.base.ApiNetResponse;
import com.brileno.app.ui.adapter.GoodListAdapter;
import com.brileno.app.view.PullToRefreshLayout;
import com.brileno.app.view.PullableListView;
import com.brileno.app.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keyword search. Started for a result (CateListActivity), it returns the keyword as result extra
 * "search" and closes; started plainly (the category tab), it lists the matching products page by
 * page itself, and a row opens the product.
 */
public class SeachActivity extends BaseMvpActivity {
    TitleBarView titlebar;
    EditText keyword;
    TextView seach;
    PullToRefreshLayout mRefreshView;
    PullableListView mListview;
    ApiDataRepository apiDataRepository = ApiDataRepository.getInstance();
    /**
     * The same list object is given to the adapter and indexed by taps; it is cleared in place
     * rather than replaced.
     */
    List<ProductBean> mDataLists = new ArrayList<>();
    GoodListAdapter mGoodListAdapter;
    /**
     * Null until the first search on this screen; getData treats that as "nothing to load".
     */
    String key;
    /**
     * The 1-based page of the last request, raised before a load-more and lowered again when that
     * page comes back empty.
     */
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_seach);
    }

    @Override
    public void initViews() {
        titlebar = findViewById(R.id.titlebar);
        keyword = findViewById(R.id.keyword);
        seach = findViewById(R.id.seach);
        mRefreshView = findViewById(R.id.refresh_view);
        mListview = findViewById(R.id.listview);
        titlebar.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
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
    public void initEvents() {
        mGoodListAdapter = new GoodListAdapter(getContext(), mDataLists);
        mGoodListAdapter.setClickInterface(new GoodListAdapter.ClickInterface() {
            @Override
            public void shopcaradd(ImageView img, String productId, int position) {
                addcar(productId, "1");
            }
        });
        mListview.setAdapter(mGoodListAdapter);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getContext(), GoodDetilActivity.class);
                intent.putExtra("id", mDataLists.get(i).productId);
                startActivity(intent);
            }
        });
        seach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed first, so a keyword made only of spaces is refused.
                if (keyword.getText().toString().trim().equals("")) {
                    showMsg("请输入搜索内容");
                } else if (getCallingActivity() != null) {
                    Intent data = new Intent();
                    data.putExtra("search", keyword.getText().toString().trim());
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    key = keyword.getText().toString().trim();
                    // A new keyword always restarts from the first page.
                    page = 1;
                    getData();
                }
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
                // Raised before the request; getData steps it back if that page is empty.
                page++;
                getData();
            }
        });
    }

    /**
     * Page 1 replaces the list and later pages append. Before a keyword is searched a pull only
     * stops the indicators.
     */
    private void getData() {
        // Pulls made before any search have no keyword to send, so both indicators are just
        // stopped.
        if (key == null) {
            mRefreshView.refreshFinish(PullToRefreshLayout.SUCCEED);
            mRefreshView.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("keyword", key);
        map.put("page", page + "");
        apiDataRepository.seachlist(map, new ApiNetResponse<PageData<ProductBean>>() {
            @Override
            public void onSuccess(PageData<ProductBean> datas) {
                // Both indicators are stopped, whichever pull started the request.
                mRefreshView.refreshFinish(PullToRefreshLayout.SUCCEED);
                mRefreshView.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                // The list is cleared before the data is checked, so a first page with no hits
                // empties it; e.g. a second keyword with no results removes the first keyword's
                // rows.
                if (page == 1) {
                    mDataLists.clear();
                }
                if (datas != null && datas.getData() != null && datas.getData().size() > 0) {
                    mDataLists.addAll(datas.getData());
                } else if (page == 1) {
                    showMsg("没有找到相关商品");
                } else {
                    // Steps back so the next pull asks for the same page again; e.g. an empty page
                    // 3 leaves page at 2, and the next load-more requests 3 again.
                    page--;
                    showMsg("没有更多了");
                }
                // Pushed even when nothing was added, so a cleared list redraws empty.
                mGoodListAdapter.pushData(mDataLists);
            }
        });
    }

    private void addcar(String id, String num) {
        Map<String, String> map = new HashMap<>();
        map.put("productId", id);
        map.put("num", num);
        // Only success is handled, with a toast; the product id and count go as strings.
        apiDataRepository.addShopCar(map, new ApiNetResponse<Object>(getContext()) {
            @Override
            public void onSuccess(Object data) {
                showMsg("加入购物车成功");
            }
        });
    }
}
