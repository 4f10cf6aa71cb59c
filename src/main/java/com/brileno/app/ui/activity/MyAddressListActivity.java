/*
 * Shows the member's saved delivery addresses, with row buttons to delete one or make it the
 * default, and a button that opens the nearby-site screen to add a new one. When launched with the
 * "select" extra set, tapping a row returns that address to the caller. The list is loaded from
 * the server on each resume, and delete and set-default reload it after they succeed. The pull
 * gestures only redraw the list already held.
 */
package com.brileno.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.brileno.app.R;
import com.brileno.app.base.BaseMvpActivity;
import com.brileno.app.bean.AddressBean;
import com.brileno.app.net.api.ApiDataRepository;
import com.brileno.app.net.base.ApiNetResponse;
import com.brileno.app.ui.adapter.MyAddressListAdapter;
import com.brileno.app.utils.SharedPreferenceUtil;
import com.brileno.app.view.PullToRefreshLayout;
import com.brileno.app.view.PullableListView;
import com.brileno.app.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyAddressListActivity extends BaseMvpActivity {

    TitleBarView titlebar;
    public PullToRefreshLayout mRefreshView;
    PullableListView mListview;
    LinearLayout ll_new_address;
    MyAddressListAdapter myAddressListAdapter;
    List<AddressBean> mDataLists = new ArrayList<>();
    ApiDataRepository apiDataRepository = ApiDataRepository.getInstance();
    int page = 1;
    /**
     * True when the caller wants an address picked; it is read from the intent in initViews and
     * checked on each row tap.
     */
    boolean select;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_my_address_list);
    }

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

            }
        });

        mRefreshView = findViewById(R.id.refresh_view);
        mListview = findViewById(R.id.listview);
        ll_new_address = findViewById(R.id.ll_new_address);
        mRefreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Pull gestures send no request; they re-push the current list and close the
                // indicator, so fresh data comes only from getData.
                myAddressListAdapter.pushData(mDataLists);
                mRefreshView.refreshFinish(PullToRefreshLayout.SUCCEED);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                myAddressListAdapter.pushData(mDataLists);
                mRefreshView.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }
        });
        ll_new_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MyAddressListActivity.this, MySiteListActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from the nearby-site screen passes through here, so an address added there
        // shows up without a manual reload.
        mRefreshView.autoRefresh();
        getData();
    }

    @Override
    public void initEvents() {
        myAddressListAdapter = new MyAddressListAdapter(getContext(), null);
        myAddressListAdapter.setClickInterface(new MyAddressListAdapter.ClickInterface() {
            @Override
            public void btnClick(AddressBean data, int position) {
                // Delete and set-default use only the tapped row's addressId; the position is not
                // needed.
                deladdress(data.addressId);
            }

            @Override
            public void btn2Click(AddressBean data, int position) {
                setdefault(data.addressId);
            }
        });
        mListview.setAdapter(myAddressListAdapter);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Outside selection mode a row tap does nothing. In selection mode, the address
                // fields go back to the caller and the screen closes.
                if (select) {
                    Intent intent = new Intent();
                    intent.putExtra("name", mDataLists.get(position).trueName);
                    intent.putExtra("phone", mDataLists.get(position).tel);
                    // The full address is area, then name, then street address, joined with no
                    // separator. For example, area "A", name "B" and address "C" give "ABC".
                    intent.putExtra("address", mDataLists.get(position).area+mDataLists.get(position).name+mDataLists.get(position).address);
                    intent.putExtra("id", mDataLists.get(position).addressId);
                    intent.putExtra("quname",mDataLists.get(position).name);
                    // Result code 1 is what the caller has to test for; it is neither RESULT_OK
                    // (-1) nor RESULT_CANCELED (0).
                    setResult(1, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sends the stored longitude and latitude. Nothing in this class changes page from 1, so each
     * response replaces the list, and a null or empty response leaves it empty.
     */
    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("lng", SharedPreferenceUtil.getSharedStringData(this, "longitude"));
        params.put("lat", SharedPreferenceUtil.getSharedStringData(this, "latitude"));
        apiDataRepository.getAddressList(params, new ApiNetResponse<List<AddressBean>>() {
            @Override
            public void onSuccess(List<AddressBean> data) {
                if (mRefreshView != null) {
                    mRefreshView.refreshFinish(PullToRefreshLayout.SUCCEED);
                    mRefreshView.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                }
                if (page == 1) {
                    mDataLists.clear();
                    if(data!=null && data.size()>0){
                        mDataLists.addAll(data);
                    }
                } else {
                    if(data!=null && data.size()>0){
                        mDataLists.addAll(data);
                    }else {
                        showMsg(R.string.has_no_more);
                    }
                }
                myAddressListAdapter.pushData(mDataLists);
            }
        });
    }

    private void deladdress(String addressId) {
        Map<String, String> params = new HashMap<>();
        params.put("addressId", addressId);
        apiDataRepository.delAddress(params, new ApiNetResponse<Object>() {
            @Override
            public void onSuccess(Object data) {
                showMsg("删除成功");
                 // Reloads only after the server confirms, so the deleted row disappears only on
                 // success.
                 getData();
            }
        });
    }

    private void setdefault(String addressId) {
        Map<String, String> params = new HashMap<>();
        params.put("addressId", addressId);
        params.put("memberId", SharedPreferenceUtil.getSharedStringData(this, "memberId"));
        apiDataRepository.setdefault(params, new ApiNetResponse<Object>() {
            @Override
            public void onSuccess(Object data) {
                showMsg("设置成功");
                 // Reloads so the list shows the default as the server now reports it.
                 getData();
            }
        });
    }


}
