/*
 * Pairs two parallel string lists by index. The title list sets the row count, and each row also
 * shows the intro at the same index. Both lists are fixed at construction, and a null title list
 * gives no rows.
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
 * The service popup list: row i shows title i with explanation i below it.
 */
public class FuwuListAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mTitles;
    private List<String> mIntros;
    private LayoutInflater mLayoutInflater;

    public FuwuListAdapter(Context context, List<String> titles, List<String> intros) {
        this.mContext = context;
        this.mTitles = titles;
        this.mIntros = intros;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // Only the title list is counted, so any intros beyond its size are never shown.
        return mTitles == null ? 0 : mTitles.size();
    }

    @Override
    public Object getItem(int i) {
        return mTitles.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            // Each new row is inflated once and tagged with its holder for reuse.
            view = mLayoutInflater.inflate(R.layout.item_fuwu_list, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.title.setText(mTitles.get(i));
        // A missing or short intro list gives an empty line instead of an index error. For
        // example, 3 titles with 2 intros leave row 2 with no intro text. Setting "" also clears
        // text left by a recycled row.
        viewHolder.intro.setText(mIntros != null && i < mIntros.size() ? mIntros.get(i) : "");
        return view;
    }

    class ViewHolder {
        TextView title;
        TextView intro;

        ViewHolder(View view) {
            title = view.findViewById(R.id.title);
            intro = view.findViewById(R.id.intro);
        }
    }
}
