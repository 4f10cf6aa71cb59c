/*
 * Shows ordered products as rows with image, price, spec and quantity, title and a refund-state
 * button, backed by a list of ProductBean. getView reuses rows through a ViewHolder kept in the
 * view tag, loads the image with GlideUtil, then picks the button label from refund_status. Only
 * rows with status "-1" get a click listener, which forwards the bean and its position to the
 * ClickInterface set through setClickInterface.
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

public class RefundListAdapter extends BaseAdapter {

    private Context mContext;
    private List<ProductBean> mDataList;

    private LayoutInflater mLayoutInflater;

    public void setClickInterface(ClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }

    ClickInterface clickInterface;

    public RefundListAdapter(Context context, List<ProductBean> data) {
        mContext = context;
        mDataList = data;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Swaps in the new list reference as it is and triggers a redraw; null empties the list as far
     * as getCount is concerned.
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
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.item_refund_list, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final ProductBean bean = mDataList.get(position);
        GlideUtil.showImg(mContext, bean.list_img, holder.goodimg);
        holder.goodprice.setText("¥" + bean.sell_price);
        // Spec and quantity are joined with a literal X, e.g. specs_name "Red" and num 2 give
        // "RedX2".
        holder.goodguide.setText(bean.specs_name + "X" + bean.num);
        holder.goodtitle.setText(bean.product_name);
        // recycled rows must not keep a listener from an earlier item
        holder.btn.setOnClickListener(null);
        // refund_status is compared as a string; "0", "1" and "2" only set a label and keep the
        // null listener from the reset above.
        switch (bean.refund_status){
            case "-1":
                holder.btn.setText("申请退货");
                holder.btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The callback field is read at click time, so setClickInterface must have
                        // been called before this button can be pressed; position is the one
                        // captured when this row was bound.
                        clickInterface.btnClick(bean, position);
                    }
                });
                break;
            case "0":
                holder.btn.setText("申请中");
                break;
            case "1":
                holder.btn.setText("已退款");
                break;
            case "2":
                holder.btn.setText("已拒绝");
                break;
        }
        return view;
    }

    /**
     * Implemented by the owner to act on the request button; it receives the row's bean and
     * position.
     */
    public interface ClickInterface {
        void btnClick(ProductBean bean, int position);
    }

    /**
     * Holds the row's child views so findViewById runs once per inflated row rather than on every
     * bind.
     */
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
