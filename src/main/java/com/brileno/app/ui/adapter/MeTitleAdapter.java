/*
 * Binds two parallel arrays, icons and titles, into grid cells index by index. The titles set the
 * count, so the icon array must hold at least as many entries. One cell, matched by its title
 * text, also shows a badge whose text is the stored msgNum string.
 */
package com.brileno.app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brileno.app.R;

/**
 * The "me" page function grid: icon i above title i. The "消息通知" cell carries a badge with the
 * unread message count set by setmsgNum; an empty or "0" count hides it.
 */
public class MeTitleAdapter extends BaseAdapter {
    /**
     * The badge is tied to this exact title, so a title array without this entry shows no badge
     * anywhere.
     */
    private static final String MSG_TITLE = "消息通知";
    private Context mContext;
    private int[] mIcons;
    private String[] mTitles;
    /**
     * Starts empty so the badge stays hidden until setmsgNum supplies a count.
     */
    private String msgNum = "";
    private LayoutInflater mLayoutInflater;

    public MeTitleAdapter(Context context, int[] icons, String[] titles) {
        this.mContext = context;
        this.mIcons = icons;
        this.mTitles = titles;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Redraws the whole grid, because only getView decides the badge. For example, "3" shows "3",
     * while "0", "" or null hide it.
     */
    public void setmsgNum(String msgNum) {
        this.msgNum = msgNum;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mTitles == null ? 0 : mTitles.length;
    }

    @Override
    public Object getItem(int i) {
        return mTitles[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.item_me_title, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.icon.setImageResource(mIcons[i]);
        viewHolder.title.setText(mTitles[i]);
        // The else branch hides the badge on every other cell, which clears a badge left on a
        // recycled view.
        if (MSG_TITLE.equals(mTitles[i]) && !TextUtils.isEmpty(msgNum) && !"0".equals(msgNum)) {
            viewHolder.num.setText(msgNum);
            viewHolder.num.setVisibility(View.VISIBLE);
        } else {
            viewHolder.num.setVisibility(View.GONE);
        }
        return view;
    }

    class ViewHolder {
        ImageView icon;
        TextView title;
        TextView num;

        ViewHolder(View view) {
            icon = view.findViewById(R.id.icon);
            title = view.findViewById(R.id.title);
            num = view.findViewById(R.id.num);
        }
    }
}
