/*
 * Paged list of the user's addresses, reloaded from page 1 on every resume through the
 * pull-to-refresh layout. Pull-down resets page to 1 and pull-up increments it. getData replaces
 * or appends mDataLists depending on the page it asked for, then pushes the whole list to the
 * adapter. Tapping a row or the adapter's second click opens AddAddressActivity for editing. In
 * select mode, the adapter's first click returns the address to the caller instead.
 */
package com.brileno.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brileno.app.R;
import com.brileno.app.base.BaseMvpActivity;
import com.brileno.app.bean.AddressBean;
import com.brileno.app.net.api.ApiDataRepository;
import com.brileno.app.net.base.ApiNetResponse;
import com.brileno.app.ui.adapter.AddressAdapter;
import com.brileno.app.view.PullToRefreshLayout;
import com.brileno.app.view.PullableListView;
import com.brileno.app.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressActivity extends BaseMvpActivity {

    TitleBarView titlebar;
    PullableListView listview;
    PullToRefreshLayout refresh_view;
    ApiDataRepository apiDataRepository = ApiDataRepository.getInstance();
    List<AddressBean> mDataLists = new ArrayList<>();
    AddressAdapter mAddressAdapter;
    /**
     * One-based page number: onRefresh resets it and onLoadMore advances it before each request.
     */
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_mangeaddress);
    }

    /**
     * Read from the "select" extra; when true, the first adapter click returns the address instead
     * of doing nothing.
     */
    boolean select;

    @Override
    public void initViews() {

        select = getIntent().getBooleanExtra("select", false);

        titlebar = findViewById(R.id.titlebar);
        titlebar.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
                // Starts AddAddressActivity without a bean, which opens it in add mode.
                startActivity(new Intent(getContext(), AddAddressActivity.class));
            }
        });

        listview = findViewById(R.id.listview);
        refresh_view = findViewById(R.id.refresh_view);
        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                page = 1;
                getData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Advanced before the request; an empty reply leaves it advanced.
                page++;
                getData();
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getContext(), AddAddressActivity.class);
                // The AddressBean goes as a Serializable extra, and its presence puts
                // AddAddressActivity in edit mode.
                intent.putExtra("bean", mDataLists.get(i));
                startActivity(intent);
            }
        });


    }

    /**
     * activity在resume状态，即处于顶端的时候，刷新页面
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on each resume, so returning from adding, editing or deleting shows fresh data.
        refresh_view.autoRefresh();
    }

    @Override
    public void initEvents() {
        // The adapter starts without data; getData fills it through pushData.
        mAddressAdapter = new AddressAdapter(getContext(), null);
        listview.setAdapter(mAddressAdapter);
        mAddressAdapter.setClick(new AddressAdapter.Click() {
            @Override
            public void Click(int i) {
                // Outside select mode this click does nothing.
                if (select) {
                    Intent intent = new Intent();
                    intent.putExtra("name", mDataLists.get(i).trueName);
                    intent.putExtra("phone", mDataLists.get(i).tel);
                    // The full address text joins area, community name and detail with no
                    // separator.
                    intent.putExtra("address", mDataLists.get(i).area + mDataLists.get(i).name + mDataLists.get(i).address);
                    intent.putExtra("id", mDataLists.get(i).addressId);
                    intent.putExtra("quname", mDataLists.get(i).name);
                    // Result code 1 carries the name, phone, address, id and quname extras that
                    // the caller reads.
                    setResult(1, intent);
                    finish();
                }
            }

            @Override
            public void Click2(int i) {
                Intent intent = new Intent(getContext(), AddAddressActivity.class);
                intent.putExtra("bean", mDataLists.get(i));
                startActivity(intent);
            }
        });
    }


    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        // The page this request asked for; page may change before the reply.
        final int askedPage = page;
        apiDataRepository.getAddressList(map, new ApiNetResponse<List<AddressBean>>() {
            @Override
            public void onSuccess(List<AddressBean> datas) {

                if (null != refresh_view) {
                    // Both indicators are finished whichever action started the request.
                    refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
                    refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                }
                // Page 1 replaces the list so a refresh drops stale rows; later pages append, and
                // an empty later page shows the no-more message.
                if (askedPage == 1) {
                    mDataLists.clear();
                    if (datas != null && datas.size() > 0)
                        mDataLists.addAll(datas);
                } else {
                    if (datas != null && datas.size() > 0)
                        mDataLists.addAll(datas);
                    else
                        showMsg(R.string.has_no_more);
                }
                // Pushes the full accumulated list, not only the newly received page.
                mAddressAdapter.pushData(mDataLists);

            }
        });
    }

}
