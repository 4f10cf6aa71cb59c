/*
 * Builds the home page's recommendation sections in a RecyclerView. Each HomePageTuijianBean
 * becomes one row with a banner image, a title, a "more" link and a nested grid of its products.
 * Banner and "more" taps both open CateListActivity for the section's styleId. The nested grid
 * gets a fresh GoodListAdapter3 on each bind, and its cart taps go to the Click set through
 * setClick with a quantity of "1". bind only swaps the list, so the caller must refresh the
 * RecyclerView afterwards.
 */
package com.brileno.app.ui.adapter;

import com.brileno.app.net.HttpMethods;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.brileno.app.R;
import com.brileno.app.bean.HomePageTuijianBean;
import com.brileno.app.net.api.ApiDataRepository;
import com.brileno.app.net.base.ApiNetResponse;
import com.brileno.app.ui.activity.CateListActivity;
import com.brileno.app.ui.activity.GoodDetilActivity;
import com.brileno.app.view.NoScrollGridViewDirver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewGoodsAdapter extends RecyclerView.Adapter<NewGoodsAdapter.ViewHolder> {
    /**
     * Starts as an empty list so getItemCount returns zero before bind is called.
     */
    private List<HomePageTuijianBean> mData = new ArrayList<>();
    private Activity mActivity;
    /**
     * Overwritten on every bind, so it refers only to the grid adapter of the most recently bound
     * row.
     */
    GoodListAdapter3 mGoodListAdapter;
    /**
     * Must be set through setClick before a cart icon in any nested grid is tapped, because the
     * forwarding callback calls it directly.
     */
    public Click click;

    public NewGoodsAdapter(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Replaces the list reference without notifying the RecyclerView; a notify call must follow
     * for rows to update.
     */
    public void bind(List<HomePageTuijianBean> data) {
        mData = data;
    }

    @Override
    public NewGoodsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homepagetuijianlist, parent, false);
        return new NewGoodsAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final NewGoodsAdapter.ViewHolder viewHolder, final int position) {
        HomePageTuijianBean bean = mData.get(position);

        // The banner URL is BASE_SITE followed by "shop/" and the bean's head_image. z1 shows
        // while loading and on failure, and dontAnimate skips the transition when a recycled row
        // gets a new image.
        Glide.with(mActivity).load(HttpMethods.BASE_SITE + "shop/" + bean.head_image).dontAnimate().placeholder(R.drawable.z1)
                .error(R.drawable.z1).into(viewHolder.tuijianback);

        // Both the banner and the "more" link send styleId under the key "id" to the same
        // activity.
        viewHolder.tuijianback.setOnClickListener(view -> {
            Intent intent = new Intent(mActivity,CateListActivity.class);
            intent.putExtra("id",bean.styleId);
            mActivity.startActivity(intent);
        });

        viewHolder.title.setText(bean.style_name);

        viewHolder.more.setOnClickListener(view -> {
            Intent intent = new Intent(mActivity, CateListActivity.class);
            intent.putExtra("id", bean.styleId);
            mActivity.startActivity(intent);
        });


        // A new inner adapter is made on each bind, so the grid always shows this row's
        // productlist even when the row view is recycled.
        mGoodListAdapter = new GoodListAdapter3(mActivity, bean.productlist);
        viewHolder.freshgridview.setAdapter(mGoodListAdapter);
        // Index i comes from the inner grid and indexes the same productlist given to the inner
        // adapter.
        viewHolder.freshgridview.setOnItemClickListener((adapterView, view, i, l) -> {
            Intent intent = new Intent(mActivity, GoodDetilActivity.class);
            intent.putExtra("id", bean.productlist.get(i).productId);
            mActivity.startActivity(intent);
        });

        // Drops the inner position and fixes the quantity at "1" when forwarding to Click.
        mGoodListAdapter.setClickInterface(new GoodListAdapter3.ClickInterface() {
            @Override
            public void shopcaradd(ImageView iv, String id, int position) {
                click.addcarimg(iv, id, "1");
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /*
    加入购物车
     */
    private void addcar(String id, String num) {
        // Builds the request from productId and the quantity as text, then toasts on the activity
        // only when addShopCar reports success.
        Map<String, String> map = new HashMap<>();
        map.put("productId", id);
        map.put("num", num);
        ApiDataRepository.getInstance().addShopCar(map, new ApiNetResponse<Object>() {
            @Override
            public void onSuccess(Object data) {
                Toast.makeText(mActivity, "加入购物车成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void setClick(Click click) {
        this.click = click;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView title;
        TextView more;
        ImageView tuijianback;
        NoScrollGridViewDirver freshgridview;

        public ViewHolder(View view) {
            super(view);
            //在这里获取每个子项中的实例
            title = view.findViewById(R.id.title);
            more = view.findViewById(R.id.more);
            freshgridview = view.findViewById(R.id.freshgridview);
            tuijianback = view.findViewById(R.id.tuijianback);
        }
    }

    public interface Click {
        void addcarimg(ImageView iv, String id, String num);
    }
}
