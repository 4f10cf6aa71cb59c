/*
 * Feeds category beans into a grid of recycled cells. Each cell loads the bean's image path
 * through GlideUtil and shows its style name. pushData replaces the list the adapter reads and
 * redraws the grid, and a null list gives an empty grid.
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
import com.brileno.app.bean.CategoryBean;
import com.brileno.app.utils.GlideUtil;

import java.util.List;

/**
 * Category grid cell: the category image above its name. Taps are handled by the host grid.
 */
public class CateGoryAdapter extends BaseAdapter {
    private Context mContext;
    private List<CategoryBean> mDataList;
    private LayoutInflater mLayoutInflater;

    public CateGoryAdapter(Context context, List<CategoryBean> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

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
        // The position doubles as the id, so after pushData the same id can refer to a different
        // bean.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // The first use of a cell inflates it and stores its ViewHolder in the tag; later reuse
        // takes the holder back from the tag.
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.item_category, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        CategoryBean bean = mDataList.get(i);
        // Runs on every bind, so a recycled cell gets this position's image instead of keeping the
        // one it showed before.
        GlideUtil.showImg(mContext, bean.image_path, viewHolder.img);
        viewHolder.name.setText(bean.style_name);
        return view;
    }

    class ViewHolder {
        ImageView img;
        TextView name;

        ViewHolder(View view) {
            img = view.findViewById(R.id.img);
            name = view.findViewById(R.id.name);
        }
    }
}
