/*
 * Binds one order's ProductBean entries to rows. Each row shows an image loaded through GlideUtil,
 * the product name, a spec-and-quantity line and a yuan price. pushData swaps in a new list and
 * redraws, and a null list gives no rows.
 */
package com.brileno.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brileno.app.R;
import com.brileno.app.bean.ProductBean;
import com.brileno.app.utils.GlideUtil;

import java.util.List;

/**
 * The products of one order: image, name, spec x quantity and price. Taps are handled by the
 * host list.
 */
public class OrderGoodAdapter extends BaseAdapter {
    private Context mContext;
    private List<ProductBean> mDataList;
    private LayoutInflater mLayoutInflater;

    public OrderGoodAdapter(Context context, List<ProductBean> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Keeps the caller's list by reference and redraws at once.
     */
    public void pushData(List<ProductBean> mDataList) {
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
        // New rows are inflated and tagged with their holder; reused rows take it from the tag.
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.item_order_good, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        ProductBean bean = mDataList.get(i);
        // The image is loaded on each bind, so a recycled row shows this product's picture.
        GlideUtil.showImg(mContext, bean.list_img, viewHolder.goodimg);
        viewHolder.goodtitle.setText(bean.product_name);
        // The spec name and quantity are joined with a capital "X". For example, specs_name "500g"
        // and num 2 read "500gX2".
        viewHolder.goodguide.setText(bean.specs_name + "X" + bean.num);
        // The price gets the "￥" prefix and is otherwise shown as stored.
        viewHolder.goodprice.setText("￥" + bean.sell_price);
        return view;
    }

    class ViewHolder {
        ImageView goodimg;
        TextView goodtitle;
        TextView goodguide;
        TextView goodprice;

        ViewHolder(View view) {
            goodimg = view.findViewById(R.id.goodimg);
            goodtitle = view.findViewById(R.id.goodtitle);
            goodguide = view.findViewById(R.id.goodguide);
            goodprice = view.findViewById(R.id.goodprice);
        }
    }
}
