/*
 * Adapts a list of LogBean delivery notices into ListView rows, each showing a nested goods list,
 * a status title, the order number and the delivery address. getView reuses rows through a
 * ViewHolder kept in the view tag and rebinds every field from the notice at that position.
 * Tapping any goods line opens the order detail screen for that notice's orderId. pushData swaps
 * the list and asks the ListView to redraw.
 */
package com.brileno.app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brileno.app.R;
import com.brileno.app.bean.LogBean;
import com.brileno.app.ui.activity.OrderDetilActivity;
import com.brileno.app.view.NoScrollListView;

import java.util.List;

public class OrderNoticeAdapter extends BaseAdapter {


    private Context mContext;
    ClickInterface clickInterface;
    private OrderGoodAdapter mOrderGoodAdapter;
    private List<LogBean> mDataList;
    private LayoutInflater mLayoutInflater;


    public void setClickInterface(ClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }


    public OrderNoticeAdapter(Context context, List<LogBean> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
        this.mLayoutInflater = LayoutInflater.from(mContext);

    }

    /**
     * Keeps the given list reference and notifies the ListView; a null list yields zero rows
     * through getCount.
     */
    public void pushData(List<LogBean> datas) {
        this.mDataList = datas;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates item_messagegood only when no recycled row is offered; otherwise the ViewHolder
        // comes back from the tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_messagegood, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final LogBean bean = mDataList.get(position);
        //商品列表
        mOrderGoodAdapter = new OrderGoodAdapter(mContext, bean.product_list);
        holder.goodlist.setAdapter(mOrderGoodAdapter);

        // The listener captures this notice, so the detail screen opens for the order shown in the
        // row, whichever goods line was tapped.
        holder.goodlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in = new Intent(mContext, OrderDetilActivity.class);
                in.putExtra("id", bean.orderId);
                mContext.startActivity(in);
            }
        });

        // Status "2" shows delivered and "1" shows delivery started; status must be non-null for
        // the String switch, and any other value sets no title.
        switch (bean.status) {
            case "2":
                holder.title.setText("已送达");
                break;
            case "1":
                holder.title.setText("开始配送");
                break;
        }
        // Order number and address are always rewritten, so recycled rows show the current
        // notice's values.
        holder.orderno.setText("订单编号：" + bean.order_number);
        holder.address.setText("配送地址：" + bean.address);


        return convertView;
    }


    class ViewHolder {
        NoScrollListView goodlist;
        TextView address, orderno, title;

        ViewHolder(View view) {
            goodlist = view.findViewById(R.id.goodlist);
            address = view.findViewById(R.id.address);
            orderno = view.findViewById(R.id.orderno);
            title = view.findViewById(R.id.title);

        }
    }


    public interface ClickInterface {

        void btn1Click(String order_no, int position, String a);

        void btn2Click(String order_no, int position, String a);

    }
}
