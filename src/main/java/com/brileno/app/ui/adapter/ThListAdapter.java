/*
 * Shows product rows with image, price, spec and quantity and title from a list of ProductBean,
 * inflated from item_evaluate_good. Rows are reused through a ViewHolder stored in the view tag.
 * Every bound row gets a fresh button listener that hands the bean and its position to the
 * ClickInterface registered through setClickInterface.
 */
package com.brileno.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brileno.app.R;
import com.brileno.app.bean.ProductBean;
import com.brileno.app.utils.GlideUtil;

import java.util.List;

public class ThListAdapter extends BaseAdapter {

    private Context mContext;
    private List<ProductBean> mDataList;

    private LayoutInflater mLayoutInflater;

    public void setClickInterface(ClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }

    ClickInterface clickInterface;

    public ThListAdapter(Context context, List<ProductBean> data) {
        mContext = context;
        mDataList = data;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Keeps the passed list itself, not a copy, and asks the view to rebind; a null list leaves
     * getCount at 0.
     */
    public void pushData(List<ProductBean> data) {
        mDataList = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (mDataList == null) {
            return 0;
        } else {
            return mDataList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.item_evaluate_good, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final ProductBean bean = mDataList.get(position);
        GlideUtil.showImg(mContext, bean.list_img, holder.goodimg);
        holder.goodprice.setText("¥" + bean.sell_price);
        // Produces, for example, "RedX2" for specs_name "Red" and num 2.
        holder.goodguide.setText(bean.specs_name + "X" + bean.num);
        holder.goodtitle.setText(bean.product_name);
        // Setting a new listener on each bind replaces the one from the item this recycled row
        // showed before, so no reset is needed. The handler reads clickInterface at click time, so
        // it has to be set before any button press.
        holder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickInterface.btnClick(bean, position);
            }
        });
        return view;
    }

    public interface ClickInterface {
        void btnClick(ProductBean bean, int position);
    }

    class ViewHolder {

        ImageView goodimg;
        TextView goodguide;
        TextView goodprice;
        TextView goodtitle;
        Button btn;
        ViewHolder(View view) {
            goodimg = view.findViewById(R.id.goodimg);
            goodguide = view.findViewById(R.id.goodguide);
            goodprice = view.findViewById(R.id.goodprice);
            goodtitle = view.findViewById(R.id.goodtitle);
            btn = view.findViewById(R.id.btn);
        }
    }
}
