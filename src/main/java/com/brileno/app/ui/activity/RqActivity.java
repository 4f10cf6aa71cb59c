/*
 * Shows products in a grid through GoodListAdapter. It uses the serializable "list" extra when
 * present; otherwise it requests renqiList with type 1 and pushes the response into the adapter.
 * mDataLists is shared by the adapter setup, the fetch callback and the tap handler, which indexes
 * into it for the product id. Cart taps go through addShopCar with quantity "1".
 */
package com.brileno.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.brileno.app.R;
import com.brileno.app.base.BaseMvpActivity;
import com.brileno.app.bean.ProductBean;
import com.brileno.app.bean.SpecialOfferListBean;
import com.brileno.app.net.api.ApiDataRepository;
import com.brileno.app.net.base.ApiNetResponse;
import com.brileno.app.ui.adapter.GoodListAdapter;
import com.brileno.app.view.TitleBarView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Popular products handed over by the home page as extra "list"; without one it loads them through
 * renqiList. A tap opens the product and the cart icon adds one unit of it.
 */
public class RqActivity extends BaseMvpActivity {
    TitleBarView titlebar;
    GridView goodlist;
    List<ProductBean> mDataLists;
    GoodListAdapter mGoodListAdapter;
    ApiDataRepository apiDataRepository = ApiDataRepository.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_rq);
    }

    @Override
    public void initViews() {
        titlebar = findViewById(R.id.titlebar);
        goodlist = findViewById(R.id.goodlist);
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

    @SuppressWarnings("unchecked")
    @Override
    public void initEvents() {
        // Null when started without the extra; the adapter is still built with null and filled
        // later through pushData.
        mDataLists = (List<ProductBean>) getIntent().getSerializableExtra("list");
        mGoodListAdapter = new GoodListAdapter(getContext(), mDataLists);
        mGoodListAdapter.setClickInterface(new GoodListAdapter.ClickInterface() {
            @Override
            public void shopcaradd(ImageView img, String productId, int position) {
                addcar(productId, "1");
            }
        });
        goodlist.setAdapter(mGoodListAdapter);
        // Fetches only when nothing was passed in; a passed list is shown as it came.
        if (mDataLists == null) {
            Map<String, String> map = new HashMap<>();
            map.put("type", "1");
            apiDataRepository.renqiList(map, new ApiNetResponse<SpecialOfferListBean>() {
                @Override
                public void onSuccess(SpecialOfferListBean data) {
                    // The field is replaced so that tap positions index the same list that is
                    // pushed to the adapter.
                    mDataLists = data.getList();
                    mGoodListAdapter.pushData(mDataLists);
                }
            });
        }
        goodlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getContext(), GoodDetilActivity.class);
                // Position i is used on mDataLists, which matches the grid as long as both hold
                // the same list.
                intent.putExtra("id", mDataLists.get(i).productId);
                startActivity(intent);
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
