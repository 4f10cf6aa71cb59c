/*
 * Shows product categories in a grid and opens a search screen from the search view. Category data
 * is fetched again on each resume and pushed into an adapter that starts with no data. Each
 * response also resets the grid's item click, so a tap opens CateListActivity with that category's
 * styleId. initEvents relies on the views found in onCreateView and initViews before it can attach
 * its listener and adapter.
 */
package com.brileno.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.brileno.app.R;
import com.brileno.app.base.BaseMvpFragment;
import com.brileno.app.bean.CategoryBean;
import com.brileno.app.net.api.ApiDataRepository;
import com.brileno.app.net.base.ApiNetResponse;
import com.brileno.app.ui.activity.CateListActivity;
import com.brileno.app.ui.activity.SeachActivity;
import com.brileno.app.ui.adapter.CateGoryAdapter;

import java.util.List;

public class CategoryFragment extends BaseMvpFragment {
    View view;
    CateGoryAdapter mCateGoryAdapter;
    GridView category_gridview;
    View seach;
    /**
     * Reused for each category tap and holds the last intent started.
     */
    Intent intent;

    ApiDataRepository apiDataRepository = ApiDataRepository.getInstance();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_category, container, false);
        seach = view.findViewById(R.id.seach);
        return view;
    }

    @Override
    public void initViews() {
        category_gridview = view.findViewById(R.id.category_gridview);
    }

    @Override
    public void initEvents() {

        seach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), SeachActivity.class));
            }
        });

        // Starts empty; rows appear once getCate's response is pushed in.
        mCateGoryAdapter = new CateGoryAdapter(getContext(), null);
        category_gridview.setAdapter(mCateGoryAdapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        getCate();
    }

    private void getCate() {
        apiDataRepository.getCategory(null, new ApiNetResponse<List<CategoryBean>>() {
            @Override
            public void onSuccess(final List<CategoryBean> data) {
                mCateGoryAdapter.pushData(data);
                // The listener is rebuilt with each response and closes over that response's list,
                // so index i points into the same data the adapter is showing.
                category_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        intent = new Intent(getContext(), CateListActivity.class);
                        intent.putExtra("id",data.get(i).styleId);
                        startActivity(intent);
                    }
                });
            }
        });
    }

}
