/*
 * Shows a paged list of records for the stored memberId, fetched through
 * ApiDataRepository.refund_list, in a pull-to-refresh list view. A pull resets page to 1 and a
 * load-more adds one to it. Both then run getData, whose callback either replaces or extends
 * mDataLists and pushes it to TuiListAdapter. The adapter's button cancels a record with canceltui
 * and then reloads from page 1, and tapping a row opens GoodDetilActivity for that row's product.
 * The view must be inflated before initViews looks up its children, and initViews must have run
 * before onResume uses mRefreshView.
 */
package com.brileno.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.brileno.app.R;
import com.brileno.app.base.BaseMvpFragment;
import com.brileno.app.bean.TuiBean;
import com.brileno.app.net.api.ApiDataRepository;
import com.brileno.app.net.base.ApiNetResponse;
import com.brileno.app.ui.activity.GoodDetilActivity;
import com.brileno.app.ui.adapter.TuiListAdapter;
import com.brileno.app.utils.SharedPreferenceUtil;
import com.brileno.app.view.PullToRefreshLayout;
import com.brileno.app.view.PullableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TuiFragment extends BaseMvpFragment {
    public static final String ARG_TAB = "tab";

    PullableListView mListview;
    public PullToRefreshLayout mRefreshView;

    View view;
    /**
     * Next page to request, starting at 1; refresh, load-more, cancel and both getData callbacks
     * all read or change it.
     */
    int page=1;

    ApiDataRepository apiDataRepository;

    TuiListAdapter mTuiListAdapter;
    /**
     * Single list owned by this fragment that holds every loaded page in order; row clicks index
     * into it by position, so it must match what the adapter shows.
     */
    List<TuiBean> mDataLists;

    Intent intent;
    int mNowTab;

    public TuiFragment() {
        apiDataRepository = ApiDataRepository.getInstance();
        mDataLists=new ArrayList<>();
    }

    public static TuiFragment newInstance() {
        TuiFragment fragment = new TuiFragment();
        Bundle args = new Bundle();
        // The arguments bundle is left empty, so onCreate reads ARG_TAB as the Bundle default of
        // 0.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNowTab = getArguments().getInt(ARG_TAB);
    }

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

        mRefreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                page=1;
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
    public void onResume() {
        super.onResume();
        // Starts a refresh from mRefreshView each time the fragment resumes, which needs initViews
        // to have assigned it first.
        mRefreshView.autoRefresh();
    }

    @Override
    public void initEvents() {
        // The adapter starts with no data; rows appear only once getData's success callback pushes
        // mDataLists.
        mTuiListAdapter = new TuiListAdapter(getContext(),null);

        mListview.setAdapter(mTuiListAdapter);

        mTuiListAdapter.setClickInterface(new TuiListAdapter.ClickInterface() {
            @Override
            public void btn1Click(int position, TuiBean data) {
                canceltui(data.getId(),data.getOrder_id());
            }
        });

        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(getContext(),GoodDetilActivity.class);
                // Position is used directly as an index into mDataLists, e.g. the third row opens
                // the product id of mDataLists.get(2).
                intent.putExtra("id",mDataLists.get(position).getProduct_id());
                startActivity(intent);
            }
        });
    }

    /**
     * 取消退货
     * @param id
     * @param orderId
     */
    private void canceltui(String id, String orderId) {
        Map<String, String> map = new HashMap<>();
        // The server gets the record id as refund_id together with its order id.
        map.put("refund_id", id);
        map.put("order_id",orderId);
        apiDataRepository.canceltui(map, new ApiNetResponse<Object>(getContext()) {
            @Override
            public void onSuccess(Object data) {
                // The list is fetched again from page 1 after a successful cancel.
                showMsg("\u53d6\u6d88\u6210\u529f");
                page = 1;
                getData();
            }
        });
    }

    /**
     * 获取数据
     */
    private void getData() {

        Map<String, String> map = new HashMap<>();
        // Page is sent as a decimal string, e.g. page 3 becomes "3"; memberId comes from shared
        // preferences under the same key LoginUtils checks.
        map.put("page", page + "");
        map.put("memberId", SharedPreferenceUtil.getSharedStringData(getContext(),"memberId"));


        apiDataRepository.refund_list(map, new ApiNetResponse<List<TuiBean>>() {
            @Override
            public void onFaile(String info, List<TuiBean> object, Throwable throwable) {
                super.onFaile(info, object, throwable);
                // The gesture ends, and a failed later page is asked for again next time.
                if (mRefreshView != null) {
                    mRefreshView.refreshFinish(PullToRefreshLayout.FAIL);
                    mRefreshView.loadmoreFinish(PullToRefreshLayout.FAIL);
                }
                if (page > 1) page--;
            }

            @Override
            public void onSuccess(List<TuiBean> tuiBean) {

                if(mRefreshView!=null) {
                    // Both finish calls run because this callback does not know whether a pull or
                    // a load-more started the request.
                    mRefreshView.refreshFinish(PullToRefreshLayout.SUCCEED);
                    mRefreshView.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                }
                // Page 1 replaces the whole list, so a refresh or the reload after a cancel drops
                // the old rows; a null or empty result leaves the list empty.
                if(page==1){
                    mDataLists.clear();
                    if(tuiBean!=null && tuiBean.size()>0){
                        mDataLists.addAll(tuiBean);
                    }
                }else{
                    if(tuiBean!=null && tuiBean.size()>0){
                        mDataLists.addAll(tuiBean);
                    }else{
                        // An empty later page leaves page where it is, so with page 3 empty the
                        // next load-more asks for page 4.
                        showMsg(R.string.has_no_more);
                    }
                }

                // The same list instance is pushed every time, holding all pages loaded so far.
                mTuiListAdapter.pushData(mDataLists);
            }
        });

    }

}
