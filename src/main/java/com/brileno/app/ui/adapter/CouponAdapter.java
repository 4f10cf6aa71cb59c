/*
 * Turns a list of CouponBean objects into rows for a ListView. getView reuses a recycled row when
 * one is given and finds its child views once through a ViewHolder stored in the row's tag. Each
 * row shows the expiry date, the style name, a coupon type label, the minimum spend and the
 * amount; pushData swaps the whole list and redraws.
 */
package com.brileno.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brileno.app.R;
import com.brileno.app.bean.CouponBean;

import java.util.List;

public class CouponAdapter extends BaseAdapter {
    private Context mContext;
    private List<CouponBean> mDataList;
    private LayoutInflater mLayoutInflater;
    public CouponAdapter(Context context, List<CouponBean> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }
    /**
     * The list is replaced by reference, not copied, and the view is told to redraw.
     */
    public void pushData(List<CouponBean> mDataList) {
        this.mDataList = mDataList;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be created before any data arrives.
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
        // A new row is inflated only when no recycled row is given; otherwise the holder saved in
        // the tag is reused.
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.item_coupon, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        CouponBean bean = mDataList.get(i);
        viewHolder.youxiaoqi.setText("有效期："+bean.stop_time);
        viewHolder.tiaojian.setText(bean.style_name);
        // Type "1" shows the "通用券" label; every other value, such as "2", shows "指定券".
        if(bean.type.equals("1")){
            viewHolder.quantype.setText("通用券");
        }else{
            viewHolder.quantype.setText("指定券");
        }
        viewHolder.manprice.setText("满"+bean.man_use+"可用");
        viewHolder.price.setText("￥"+bean.money);
        return view;
    }



    class ViewHolder {
        TextView youxiaoqi;
        TextView tiaojian;
        TextView quantype;
        TextView manprice;
        TextView price;

        ViewHolder(View view) {
            youxiaoqi=view.findViewById(R.id.youxiaoqi);
            tiaojian=view.findViewById(R.id.tiaojian);
            quantype=view.findViewById(R.id.quantype);
            manprice=view.findViewById(R.id.manprice);
            price=view.findViewById(R.id.price);
        }
    }

}
