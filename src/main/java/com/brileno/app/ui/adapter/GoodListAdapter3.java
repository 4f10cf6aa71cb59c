/*
 * Feeds a list-style view with product cells built from a list of ProductBean, inflating
 * item_gridgood23 and reusing cells through a ViewHolder stored in each view's tag. getView fills
 * in the name, price, spec name and image, decides whether the promotion badge shows, and wires
 * two taps. A tap on the image opens GoodDetilActivity with the product id. A tap on the cart icon
 * is forwarded to the ClickInterface given to setClickInterface. Data comes from the constructor
 * or pushData, and the adapter reads the caller's list on every call.
 */
package com.brileno.app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brileno.app.R;
import com.brileno.app.bean.ProductBean;
import com.brileno.app.ui.activity.GoodDetilActivity;
import com.brileno.app.utils.GlideUtil;

import java.util.List;

public class GoodListAdapter3 extends BaseAdapter {
    private List<ProductBean> mDataList;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Must be set through setClickInterface before any cart icon is tapped, because the listener
     * in getView calls it directly.
     */
    public ClickInterface clickInterface;

    public void setClickInterface(ClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }

    public GoodListAdapter3(Context context, List<ProductBean> data) {
        this.mContext = context;
        this.mDataList = data;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Keeps the passed list itself, not a copy, and asks the attached view to redraw; a null list
     * makes getCount report zero.
     */
    public void pushData(List<ProductBean> dataList) {
        this.mDataList = dataList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row index, so it changes when items move and does not identify a product.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no recycled cell; otherwise the holder kept in the tag
        // is reused and no lookups by id are repeated.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_gridgood23, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ProductBean item = mDataList.get(position);
        viewHolder.goodname.setText(item.product_name);
        viewHolder.sellprice.setText("￥" + item.sell_price);
        // Both branches set visibility, so a recycled cell never keeps the badge state of its
        // previous product. Example: is_tejia null or "1" hides the badge, while "0" shows it with
        // the fixed label.
        if (item.is_tejia == null || item.is_tejia.equals("1")) {
            viewHolder.activi_rel.setVisibility(View.GONE);
        } else {
            viewHolder.activi_rel.setVisibility(View.VISIBLE);
            viewHolder.activi_text.setText("特价");
        }

        // Runs after the is_tejia check and overrides it: a non-empty manjian shows the badge with
        // that text even when is_tejia is "1".
        if (!TextUtils.isEmpty(item.manjian)) {
            viewHolder.activi_rel.setVisibility(View.VISIBLE);
            viewHolder.activi_text.setText(item.manjian);
        }
        GlideUtil.showImg(mContext, item.list_img, viewHolder.img);
        // The lambda needs an effectively final reference, since viewHolder is assigned in two
        // branches.
        ViewHolder finalViewHolder = viewHolder;
        // Listeners are replaced on every bind, so a recycled cell reports the item and position
        // it currently shows.
        viewHolder.addcar.setOnClickListener(view -> {
            clickInterface.shopcaradd(finalViewHolder.img, item.productId, position);
        });
        viewHolder.img.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, GoodDetilActivity.class);
            intent.putExtra("id", item.productId);
            mContext.startActivity(intent);
        });
        viewHolder.specname.setText(item.specs_name);
        return convertView;
    }


    class ViewHolder {
        ImageView img;
        ImageView addcar;
        RelativeLayout activi_rel;
        TextView activi_text;
        TextView goodname;
        TextView specname;
        TextView sellprice;


        ViewHolder(View view) {
            img = view.findViewById(R.id.img);
            addcar = view.findViewById(R.id.addcar);

            activi_rel = view.findViewById(R.id.activi_rel);
            activi_text = view.findViewById(R.id.activi_text);
            goodname = view.findViewById(R.id.goodname);
            sellprice = view.findViewById(R.id.sellprice);
            specname = view.findViewById(R.id.specname);

        }
    }


    /**
     * Arguments come in the order image, product id, position; LikeGoodAdapter's interface orders
     * them differently.
     */
    public interface ClickInterface {
        void shopcaradd(ImageView iv, String good_id, int position);
    }
}
