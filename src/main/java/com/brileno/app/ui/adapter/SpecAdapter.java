/*
 * Feeds a grid of product specs: getView inflates item_spec once per recycled cell, writes the
 * spec's name and colours it through TimeAdapter.showState from the spec's select flag. The list
 * reference is kept as given, so changed flags show only after pushData (or another
 * notifyDataSetChanged) redraws the grid.
 */
package com.brileno.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brileno.app.R;
import com.brileno.app.bean.GoodDetilBean;

import java.util.List;

/**
 * Spec choices of a product, one grid cell each; the spec whose select flag is set is drawn
 * highlighted. The host sets the flags and pushes the list again.
 */
public class SpecAdapter extends BaseAdapter {
    private Context mContext;
    private List<GoodDetilBean.Specs> mDataList;
    private LayoutInflater mLayoutInflater;

    public SpecAdapter(Context context, List<GoodDetilBean.Specs> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void pushData(List<GoodDetilBean.Specs> mDataList) {
        this.mDataList = mDataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, before the first pushData or when null is passed, counts as empty, so the
        // grid shows nothing instead of failing.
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
        // Recycled cells skip inflation, but findViewById still runs on every bind because no
        // holder is kept.
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.item_spec, viewGroup, false);
        }
        TextView spec = view.findViewById(R.id.spec_name);
        GoodDetilBean.Specs bean = mDataList.get(i);
        spec.setText(bean.specs_name);
        // Colours are set on every bind, not only on selection, so a reused cell never keeps the
        // previous spec's highlight.
        TimeAdapter.showState(spec, bean.select);
        return view;
    }
}
