/*
 * Shows each string of the list in a single-text cell of the item_fuwu layout. The list is fixed
 * at construction and no method here replaces it. A null list yields no cells.
 */
package com.brileno.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brileno.app.R;

import java.util.List;

/**
 * The short service labels on the product page ("送货到家", "..元起送", ...), one grid cell each.
 */
public class FuwuAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mDataList;
    private LayoutInflater mLayoutInflater;

    public FuwuAdapter(Context context, List<String> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
        this.mLayoutInflater = LayoutInflater.from(mContext);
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
        // There is no ViewHolder, so the text view is looked up again on every bind. A reused cell
        // keeps its view, and only its text is overwritten.
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.item_fuwu, viewGroup, false);
        }
        ((TextView) view.findViewById(R.id.fuwu_text)).setText(mDataList.get(i));
        return view;
    }
}
