/*
 * Binds MessageBean entries to rows showing title, create time and content as given, with no
 * formatting. pushData replaces the held list and redraws. A null list shows nothing.
 */
package com.brileno.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brileno.app.R;
import com.brileno.app.bean.MessageBean;

import java.util.List;

/**
 * Notice list: title, time and content of each message. Taps are handled by the host list.
 */
public class MsgListAdapter extends BaseAdapter {
    private Context mContext;
    private List<MessageBean> mDataList;
    private LayoutInflater mLayoutInflater;

    public MsgListAdapter(Context context, List<MessageBean> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Holds the caller's list by reference; it is not copied.
     */
    public void pushData(List<MessageBean> mDataList) {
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
        // New rows are inflated once and keep their holder in the tag.
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.item_msg, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        MessageBean bean = mDataList.get(i);
        // All three texts are set on each bind, overwriting whatever a recycled row showed.
        viewHolder.title.setText(bean.title);
        viewHolder.time.setText(bean.create_time);
        viewHolder.content.setText(bean.content);
        return view;
    }

    class ViewHolder {
        TextView title;
        TextView time;
        TextView content;

        ViewHolder(View view) {
            title = view.findViewById(R.id.title);
            time = view.findViewById(R.id.time);
            content = view.findViewById(R.id.content);
        }
    }
}
