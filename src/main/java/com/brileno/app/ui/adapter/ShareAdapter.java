/*
 * Binds invited-member entries to rows showing phone number and create time. There is no
 * constructor with data: the adapter starts with a null list and reports zero rows until pushData
 * hands it a list.
 */
package com.brileno.app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brileno.app.R;
import com.brileno.app.bean.SpreadBean;

import java.util.List;

/**
 * Members invited by the user: phone number and the time they joined.
 */
public class ShareAdapter extends BaseAdapter {
    private List<SpreadBean.Data> mDataList;

    /**
     * Keeps the given list by reference; passing null empties the list again.
     */
    public void pushData(List<SpreadBean.Data> mDataList) {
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
        if (view == null) {
            // With no stored context, inflation uses the parent view's context.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_share, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        SpreadBean.Data bean = mDataList.get(i);
        // Both texts are set on every bind, replacing those of a recycled row.
        viewHolder.tel.setText(bean.tel);
        viewHolder.time.setText(bean.create_time);
        return view;
    }

    class ViewHolder {
        TextView tel;
        TextView time;

        ViewHolder(View view) {
            tel = view.findViewById(R.id.tel);
            time = view.findViewById(R.id.time);
        }
    }
}
