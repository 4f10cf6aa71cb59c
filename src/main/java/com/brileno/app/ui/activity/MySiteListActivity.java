/*
 * Lists residential areas near the stored location, filterable by keyword, and turns a tapped area
 * into a new address for the member before closing. The first, unfiltered load happens when events
 * are set up. The search icon and the keyboard's search action reload with the typed text, while
 * pull gestures do not query again and only re-push the list already held. Tapping a row sends
 * that area's quId with the member id and coordinates, so the address list sees the new entry when
 * it resumes.
 */
package com.brileno.app.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brileno.app.R;
import com.brileno.app.base.BaseMvpActivity;
import com.brileno.app.bean.AddressBean;
import com.brileno.app.bean.HomePageArea;
import com.brileno.app.bean.PageData;
import com.brileno.app.net.api.ApiDataRepository;
import com.brileno.app.net.base.ApiNetResponse;
import com.brileno.app.ui.adapter.MySiteListAdapter;
import com.brileno.app.utils.SharedPreferenceUtil;
import com.brileno.app.view.PullToRefreshLayout;
import com.brileno.app.view.PullableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description :附近小区
 */

public class MySiteListActivity extends BaseMvpActivity {

    ImageView back;
    public PullToRefreshLayout mRefreshView;
    PullableListView mListview;
    MySiteListAdapter mySiteListAdapter;
    List<HomePageArea> homePageAreaList = new ArrayList<>();
    ApiDataRepository apiDataRepository = ApiDataRepository.getInstance();
    int page = 1;
    EditText seach_edit;
    ImageView seach;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_my_site);
    }

    @Override
    public void initViews() {
        mRefreshView = findViewById(R.id.refresh_view);
        mListview = findViewById(R.id.listview);
        back = findViewById(R.id.back);
        seach_edit= findViewById(R.id.seach_edit);
        seach= findViewById(R.id.seach);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        seach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is sent as typed, including an empty string, which repeats the same
                // request as the first load.
                getHomePageAreaList(seach_edit.getText().toString());
            }
        });

        mRefreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
              // Refresh and load-more only redraw the current list; a search is the only way to
              // fetch new rows after the first load.
              mySiteListAdapter.pushData(homePageAreaList);
                mRefreshView.refreshFinish(PullToRefreshLayout.SUCCEED);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                mySiteListAdapter.pushData(homePageAreaList);
                mRefreshView.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }
        });

        seach_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false for other actions lets the
                // editor handle them as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getHomePageAreaList(seach_edit.getText().toString());
                    return true;
                }
                return false;
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // The refresh listener only re-pushes the held list, so the server is queried again only
        // through getHomePageAreaList.
        mRefreshView.autoRefresh();
    }

    @Override
    public void initEvents() {
        mySiteListAdapter = new MySiteListAdapter(getContext(), null);
        mySiteListAdapter.setClickInterface(new MySiteListAdapter.ClickInterface() {
            @Override
            public void btnClick(AddressBean data, int position) {

            }
        });
        mListview.setAdapter(mySiteListAdapter);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes homePageAreaList directly, which matches the rows
                // because the adapter is only given that list.
                addaddress(homePageAreaList.get(position));
            }
        });
        // Initial load with an empty keyword, the same request a search with an empty box sends.
        getHomePageAreaList("");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The keyword, longitude and latitude all go in one request. Page is never changed in this
     * class, so each response replaces the list, and a response with no rows empties it.
     */
    private void getHomePageAreaList(String keyword) {
        Map<String, String> params = new HashMap<>();
        params.put("lng", SharedPreferenceUtil.getSharedStringData(this, "longitude"));
        params.put("lat", SharedPreferenceUtil.getSharedStringData(this, "latitude"));
        params.put("keyword", keyword);

        apiDataRepository.moreXq(params, new ApiNetResponse<PageData<HomePageArea>>(getContext()) {
            @Override
            public void onSuccess(PageData<HomePageArea> data) {
                if (mRefreshView != null) {
                    mRefreshView.refreshFinish(PullToRefreshLayout.SUCCEED);
                    mRefreshView.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                }
                if (page == 1) {
                    homePageAreaList.clear();
                    if (data != null && data.getData().size() > 0) {
                        homePageAreaList.addAll(data.getData());
                    }
                } else {
                    if (data != null && data.getData().size() > 0) {
                        homePageAreaList.addAll(data.getData());
                    } else {
                        showMsg(R.string.has_no_more);
                    }
                }
                mySiteListAdapter.pushData(homePageAreaList);
            }
        });
    }

    /**
     * On success the screen shows the toast and closes straight away; without a success, the user
     * stays on the list.
     */
    private void addaddress(HomePageArea homePageArea) {
        Log.e("123", homePageArea.toString());
        Map<String, String> params = new HashMap<>();
        // The new address is built from the chosen area's quId plus the member id and stored
        // coordinates, not from anything the user typed.
        params.put("quId", homePageArea.quId);
        params.put("memberId", SharedPreferenceUtil.getSharedStringData(getContext(), "memberId"));
        params.put("lng", SharedPreferenceUtil.getSharedStringData(getContext(), "longitude"));
        params.put("lat", SharedPreferenceUtil.getSharedStringData(getContext(), "latitude"));

        apiDataRepository.addAddress(params, new ApiNetResponse<Object>() {
            @Override
            public void onSuccess(Object data) {
                showMsg("添加地址成功");
                finish();
            }
        });
    }
}
