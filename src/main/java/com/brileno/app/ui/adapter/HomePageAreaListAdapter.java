/*
 * Binds HomePageArea beans to rows with an image loaded through GlideUtil, the area name, its
 * address and a distance label. The host replaces the data with pushData and the list redraws. A
 * null list means no rows.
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
import com.brileno.app.bean.HomePageArea;
import com.brileno.app.utils.GlideUtil;

import java.util.List;

/**
 * Nearby areas (xiaoqu): image, name, address and distance in km. Taps are handled by the host
 * list.
 */
public class HomePageAreaListAdapter extends BaseAdapter {
    private Context mContext;
    private List<HomePageArea> mDataList;
    private LayoutInflater mLayoutInflater;

    public HomePageAreaListAdapter(Context context, List<HomePageArea> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Keeps the caller's list by reference instead of copying it.
     */
    public void pushData(List<HomePageArea> mDataList) {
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
        // New rows are inflated and tagged with their holder; recycled rows read the holder back
        // from the tag.
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.item_home_area, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        HomePageArea bean = mDataList.get(i);
        GlideUtil.showImg(mContext, bean.image_path, viewHolder.img);
        viewHolder.name.setText(bean.name);
        viewHolder.address.setText(bean.address);
        // Appends "km" to the getDistance value with no space, so a value of 1.2 reads "1.2km". No
        // unit conversion or rounding is done here.
        viewHolder.distance.setText(bean.getDistance() + "km");
        return view;
    }

    class ViewHolder {
        ImageView img;
        TextView name;
        TextView address;
        TextView distance;

        ViewHolder(View view) {
            img = view.findViewById(R.id.img);
            name = view.findViewById(R.id.name);
            address = view.findViewById(R.id.address);
            distance = view.findViewById(R.id.distance);
        }
    }
}
