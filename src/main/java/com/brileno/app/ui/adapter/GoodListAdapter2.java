/*
 * Fills a product grid from a list of ProductBean objects, using the item_gridgood22 row layout.
 * getView recycles rows through a ViewHolder kept in the row's tag, fills the name, price, spec
 * name and list image, and decides whether a promotion badge shows. Tapping the image opens
 * GoodDetilActivity with the product id; tapping the cart icon hands the image view, product id
 * and position to the ClickInterface set by the caller, which must be set before any cart tap.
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

public class GoodListAdapter2 extends BaseAdapter  {
    private Context mContext;
    private List<ProductBean> mDataList;
    private LayoutInflater mLayoutInflater;
    /**
     * Receives the add-to-cart taps; the adapter itself does nothing else with them.
     */
    public ClickInterface clickInterface;

    public void setClickInterface(ClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }

    public GoodListAdapter2(Context context, List<ProductBean> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }
    /**
     * The list is replaced by reference and the grid redraws from the new data.
     */
    public void pushData(List<ProductBean> mDataList) {
        this.mDataList = mDataList;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before the data loads.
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
        ViewHolder viewHolder = null;
        // A row is inflated only when none is recycled; a recycled row reuses the holder saved in
        // its tag.
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.item_gridgood22, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        ProductBean productBean=mDataList.get(i);
        viewHolder.goodname.setText(productBean.product_name);
        viewHolder.sellprice.setText("￥"+productBean.sell_price);
        // Because rows are recycled, every branch sets the badge visibility explicitly so a badge
        // from an earlier product does not linger.
        if(productBean.is_tejia==null){
            viewHolder.activi_rel.setVisibility(View.GONE);
        }else {
            // is_tejia "1" hides the badge; any other non-null value, such as "0", shows it with
            // the "特价" text.
            if(productBean.is_tejia.equals("1")){
                viewHolder.activi_rel.setVisibility(View.GONE);
            } else{
                viewHolder.activi_rel.setVisibility(View.VISIBLE);
                viewHolder.activi_text.setText("特价");
            }
        }
        // A non-empty manjian overrides the result above: with is_tejia "1" and manjian "满100减10",
        // the badge is shown again with that manjian text.
        if(!TextUtils.isEmpty(productBean.manjian)){
            viewHolder.activi_rel.setVisibility(View.VISIBLE);
            viewHolder.activi_text.setText(productBean.manjian);
        }
        GlideUtil.showImg(mContext, productBean.list_img, viewHolder.img);
        // The holder is copied to a final local so the click listener can capture it.
        final ViewHolder holder = viewHolder;
        viewHolder.addcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is replaced on each bind, so position i and the product id always
                // match the product now in this row.
                clickInterface.shopcaradd(holder.img,productBean.productId,i);
            }
        });
        viewHolder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // Opens the detail screen with the product id passed as the "id" extra.
                 Intent intent = new Intent(mContext, GoodDetilActivity.class);
                 intent.putExtra("id", productBean.productId);
                mContext.startActivity(intent);
            }
        });
        viewHolder.specname.setText(productBean.specs_name);
        return view;
    }

    /**
     * Implemented by the screen that owns the grid; the image view is passed so the caller can use
     * it.
     */
    public interface ClickInterface{
        void shopcaradd(ImageView img,String productId,int i);
    }

    class ViewHolder {
        ImageView img;
        ImageView addcar;
        RelativeLayout activi_rel;
        TextView activi_text;
        TextView goodname;
        TextView sellprice;
        TextView specname;

        ViewHolder(View view) {
            img = view.findViewById(R.id.img);
            addcar=view.findViewById(R.id.addcar);
            activi_rel=view.findViewById(R.id.activi_rel);
            activi_text=view.findViewById(R.id.activi_text);
            goodname=view.findViewById(R.id.goodname);
            sellprice=view.findViewById(R.id.sellprice);
            specname=view.findViewById(R.id.specname);
        }
    }

}
