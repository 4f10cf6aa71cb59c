/*
 * Shows a horizontal or vertical run of product images in a RecyclerView. bind sets the list of
 * SlideBean entries, and onBindViewHolder loads each entry's image path, prefixed with
 * HttpMethods.BASEIMG_URL, into the row's ImageView through Glide with a placeholder and an error
 * image.
 */
package com.brileno.app.ui.adapter;

import com.brileno.app.net.HttpMethods;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brileno.app.R;
import com.brileno.app.bean.model.HomePageIndex;

import java.util.ArrayList;
import java.util.List;

public class GoodDetilimgreAdapter extends RecyclerView.Adapter<GoodDetilimgreAdapter.ViewHolder> {
    /**
     * Starts as an empty list so getItemCount returns 0 until bind is called.
     */
    private List<HomePageIndex.SlideBean> mDataList=new ArrayList<>();
    private Activity mActivity;
    public Click click;
    public GoodDetilimgreAdapter(Activity mActivity) {
        this.mActivity = mActivity;
    }
    /**
     * Replaces the list without notifying the RecyclerView, so the caller has to trigger a refresh
     * after binding.
     */
    public void bind(List<HomePageIndex.SlideBean> mData){
        this.mDataList=mData;
    }
    public void setClick(Click click) {
        this.click = click;
    }

    @Override
    public GoodDetilimgreAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gooddetil, parent, false);
        return new GoodDetilimgreAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(GoodDetilimgreAdapter.ViewHolder viewHolder, int i) {
        // Animation is turned off, and the same drawable stands in while loading and when the load
        // fails.
        Glide.with(mActivity)
                .load(HttpMethods.BASEIMG_URL+mDataList.get(i).getImage_path())
                .dontAnimate()
                .placeholder(R.drawable.z2)//前提里面需要设置占位图
                .error(R.drawable.z2)//前提里面需要设置错误页面图
                .into(viewHolder.img);

    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        public ViewHolder(View view) {
            super(view);
            img=view.findViewById(R.id.img);
        }
    }
    public interface Click{
        void addcarimg(ImageView img,String goodid,String shopname);
    }

}
