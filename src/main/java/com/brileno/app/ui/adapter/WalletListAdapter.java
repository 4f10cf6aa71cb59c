/*
 * Lists wallet records, one row per WalletRechargeBean, writing its content, create_time and
 * amount strings into item_wallet without any formatting. The list passed to the constructor or to
 * pushData is kept as the same reference, and pushData redraws through notifyDataSetChanged; a
 * null list shows no rows.
 */
package com.brileno.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brileno.app.R;
import com.brileno.app.bean.WalletRechargeBean;

import java.util.List;

/**
 * Wallet records: what it was, when, and the amount.
 */
public class WalletListAdapter extends BaseAdapter {
    private Context mContext;
    private List<WalletRechargeBean> mDataList;
    private LayoutInflater mLayoutInflater;

    public WalletListAdapter(Context context, List<WalletRechargeBean> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void pushData(List<WalletRechargeBean> mDataList) {
        this.mDataList = mDataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // getItem and getView index the list directly; they are only reached for positions below
        // this count, so a null list never gets that far.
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
        // A row is inflated once and then recycled; the ViewHolder kept as its tag saves looking
        // up the three text views on each bind.
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.item_wallet, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        WalletRechargeBean bean = mDataList.get(i);
        viewHolder.content.setText(bean.content);
        viewHolder.time.setText(bean.create_time);
        // amount and create_time are shown exactly as the bean holds them, so any currency sign or
        // date format must already be in the strings.
        viewHolder.amount.setText(bean.amount);
        return view;
    }

    class ViewHolder {
        TextView content;
        TextView time;
        TextView amount;

        ViewHolder(View view) {
            content = view.findViewById(R.id.content);
            time = view.findViewById(R.id.time);
            amount = view.findViewById(R.id.amount);
        }
    }
}
