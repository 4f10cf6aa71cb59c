/*
 * Binds favourite-product beans to rows showing an image loaded through GlideUtil, the product
 * name and a price prefixed with the yuan sign. Each row opens GoodDetilActivity for its product.
 * The host supplies and replaces the list through pushData, and a null list shows no rows.
 */
package com.brileno.app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brileno.app.R;
import com.brileno.app.bean.CollectionBean;
import com.brileno.app.ui.activity.GoodDetilActivity;
import com.brileno.app.utils.GlideUtil;

import java.util.List;

/**
 * Favourite products: image, name and price. Tapping a row opens the product.
 */
public class CollectionAdapter extends BaseAdapter {
    private Context mContext;
    private List<CollectionBean> mDataList;
    private LayoutInflater mLayoutInflater;

    public CollectionAdapter(Context context, List<CollectionBean> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void pushData(List<CollectionBean> mDataList) {
        this.mDataList = mDataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // New rows are inflated and tagged with their holder; recycled rows reuse the tagged
        // holder.
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.item_collection, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Declared final so the click listener below can capture this position's bean.
        final CollectionBean bean = mDataList.get(i);
        GlideUtil.showImg(mContext, bean.list_img, viewHolder.goodimg);
        viewHolder.goodname.setText(bean.product_name);
        // The price is shown as stored with only "￥" put in front. For example, a sell_price of
        // "12.50" reads "￥12.50".
        viewHolder.goodprice.setText("￥" + bean.sell_price);
        // A new listener replaces the old one on every bind, so a recycled row opens the product
        // it now shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The product id travels under the extra key "id". The activity starts from the
                // context given to the constructor.
                Intent intent = new Intent(mContext, GoodDetilActivity.class);
                intent.putExtra("id", bean.productId);
                mContext.startActivity(intent);
            }
        });
        return view;
    }

    class ViewHolder {
        ImageView goodimg;
        TextView goodname;
        TextView goodprice;

        ViewHolder(View view) {
            goodimg = view.findViewById(R.id.goodimg);
            goodname = view.findViewById(R.id.goodname);
            goodprice = view.findViewById(R.id.goodprice);
        }
    }
}
