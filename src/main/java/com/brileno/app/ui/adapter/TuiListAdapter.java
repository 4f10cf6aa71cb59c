/*
 * Lists refund requests from TuiBean entries, one row per request with order number, product name,
 * thumbnail, a status title and one action button. getView reuses rows through a ViewHolder kept
 * in the view tag, fills the fixed fields, then chooses the title, button label and listener from
 * getRefund_status. Statuses "0" and "2" make the button call btn1Click on the ClickInterface set
 * through setClickInterface; status "1" leaves it without a listener.
 */
package com.brileno.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brileno.app.R;
import com.brileno.app.bean.TuiBean;
import com.brileno.app.utils.GlideUtil;

import java.util.List;

public class TuiListAdapter extends BaseAdapter {
    private OrderGoodAdapter mOrderGoodAdapter;
    private Context mContext;
    private List<TuiBean> mDataList;

    private LayoutInflater mLayoutInflater;

    public void setClickInterface(ClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }

    ClickInterface clickInterface;

    public TuiListAdapter(Context context, List<TuiBean> data) {
        mContext = context;
        mDataList = data;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Replaces the held list reference without copying it and triggers a redraw; passing null
     * makes getCount return 0.
     */
    public void pushData(List<TuiBean> data) {
        mDataList = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (mDataList == null) {
            return 0;
        } else {
            return mDataList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as id, so an id names a slot rather than a particular request.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.item_tui, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final TuiBean bean = mDataList.get(position);
        holder.order_num.setText(bean.getOrder_number());
        // The label is set on every bind along with the order number.
        holder.order_num_str.setText("订单号：");
        holder.name.setText(bean.getName());
        GlideUtil.showImg(mContext, bean.getThumb(), holder.img);

        // recycled rows must not keep a listener from an earlier item
        holder.btn1.setOnClickListener(null);
        // Only the three string values "0", "1" and "2" are handled; the listener was cleared just
        // above, so status "1" ends with a button that does nothing when pressed.
        switch (bean.getRefund_status()) {
            case "0":
                holder.ordertitle.setText("处理中");
                holder.btn1.setText("取消申请");
                holder.btn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This is the same callback as for status "2", so the owner must tell the
                        // two cases apart from the bean's status. The arguments here are position
                        // first, then bean, and clickInterface is read when the button is pressed.
                        clickInterface.btn1Click(position,bean);
                    }
                });
                break;
            case "1":
                holder.ordertitle.setText("审核成功");
                holder.btn1.setText("审核成功");
                break;
            case "2":
                holder.ordertitle.setText("审核失败");
                holder.btn1.setText("重新申请");
                holder.btn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickInterface.btn1Click(position,bean);
                    }
                });
                break;
        }

        return view;
    }

    /**
     * Implemented by the owner to handle the row button for pending and rejected requests.
     */
    public interface ClickInterface {
        void btn1Click(int position,TuiBean bean);

    }

    /**
     * Caches each row's child views so lookups happen once per inflated row; the holder is found
     * again through the view tag.
     */
    class ViewHolder {

        TextView ordertitle;
        TextView zonge;
        LinearLayout button_lin;
        Button btn1;
        TextView order_num;
        TextView order_num_str;
        ImageView img;
        TextView name;

        ViewHolder(View view) {
            ordertitle = view.findViewById(R.id.ordertitle);
            zonge = view.findViewById(R.id.zonge);
            button_lin = view.findViewById(R.id.button_lin);
            btn1 = view.findViewById(R.id.btn1);
            order_num = view.findViewById(R.id.order_num);
            order_num_str = view.findViewById(R.id.order_num_str);
            img = view.findViewById(R.id.img);
            name = view.findViewById(R.id.name);
        }
    }
}
