/*
 * RecyclerView adapter that shows one image per ShopCarBean, loaded from its list_img through
 * GlideUtil with the activity as context. bind replaces the list and redraws. Before any bind, or
 * after binding null, the list is empty rather than null, so getItemCount needs no null check.
 */
package com.brileno.app.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brileno.app.R;
import com.brileno.app.bean.ShopCarBean;
import com.brileno.app.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The horizontal strip of product images on the confirm-order screen, one per cart line handed
 * over.
 */
public class GoodimgreAdapter extends RecyclerView.Adapter<GoodimgreAdapter.ViewHolder> {
    private List<ShopCarBean> mDataList = new ArrayList<>();
    private Activity mActivity;

    public GoodimgreAdapter(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public void bind(List<ShopCarBean> mData) {
        // Null becomes a fresh empty list, which keeps mDataList non-null.
        this.mDataList = mData == null ? new ArrayList<ShopCarBean>() : mData;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent's context and attachToRoot false, since RecyclerView attaches
        // the item view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goodimg, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Called for each bound position, so a recycled holder gets the image for its new
        // position.
        GlideUtil.showImg(mActivity, mDataList.get(i).list_img, viewHolder.img);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;

        public ViewHolder(View view) {
            super(view);
            img = view.findViewById(R.id.img);
        }
    }
}
