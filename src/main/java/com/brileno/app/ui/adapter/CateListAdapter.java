/*
 * Draws sub-category names as a list whose row colors come from each bean's select flag. The
 * adapter only reads the flags while binding and never writes them. A change of selection
 * therefore appears only after the host updates the beans and calls pushData or
 * notifyDataSetChanged. A null list shows no rows.
 */
package com.brileno.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brileno.app.R;
import com.brileno.app.bean.CategoryBean;

import java.util.List;

/**
 * Sub-category list on the left of the category product screen. The entry whose select flag is
 * set is drawn highlighted; the host sets the flags and pushes the list again.
 */
public class CateListAdapter extends BaseAdapter {
    private Context mContext;
    private List<CategoryBean> mDataList;
    private LayoutInflater mLayoutInflater;

    public CateListAdapter(Context context, List<CategoryBean> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Holds the given list by reference, so flag changes made later on the same beans show up on
     * the next redraw.
     */
    public void pushData(List<CategoryBean> mDataList) {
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
        // Inflate once per new row and cache its holder in the tag; reused rows skip the lookup.
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.item_catelist, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        CategoryBean bean = mDataList.get(i);
        viewHolder.name.setText(bean.style_name);
        // Both branches set the background and the text color, so a recycled row that was
        // highlighted is reset when it shows an unselected bean.
        if (bean.select) {
            // Selected entries get a white background and the selected text color.
            viewHolder.name.setBackgroundColor(mContext.getResources().getColor(R.color.adp_white));
            viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.adp_selected));
        } else {
            // Unselected entries get the unselected background and the main text color.
            viewHolder.name.setBackgroundColor(mContext.getResources().getColor(R.color.adp_unselected));
            viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.adp_text_main));
        }
        return view;
    }

    class ViewHolder {
        TextView name;

        ViewHolder(View view) {
            name = view.findViewById(R.id.name);
        }
    }
}
