/*
 * Adapts a list of OrderBean into order cards for a ListView, each card holding a nested
 * non-scrolling goods list, a summary line, a status title and up to two action buttons. getView
 * inflates item_order only when no recycled row is offered, caches its child views in a ViewHolder
 * stored as the view tag, then rebinds everything from the order at that position. The
 * order_status string picks the title and the button labels. Button taps are handed, together with
 * the order and its status, to the ClickInterface set by the owner, so the owner must read the
 * status to know which action the tapped label offered. pushData swaps the whole list and triggers
 * a redraw.
 */
package com.brileno.app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brileno.app.R;
import com.brileno.app.bean.OrderBean;
import com.brileno.app.ui.activity.OrderDetilActivity;
import com.brileno.app.ui.activity.ThOrderDetilActivity;
import com.brileno.app.view.NoScrollListView;

import java.util.List;

/*
 * 订单
 * */
public class OrderListAdapter extends BaseAdapter {


    private Context mContext;
    /**
     * Receives both button taps; it is called without a null check, so it must be set before any
     * row with a visible button can be tapped.
     */
    ClickInterface clickInterface;
    /**
     * Reassigned on every getView call, so it only refers to the goods adapter of the most
     * recently bound row.
     */
    private OrderGoodAdapter mOrderGoodAdapter;
    private List<OrderBean> mDataList;
    private LayoutInflater mLayoutInflater;


    public void setClickInterface(ClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }


    public OrderListAdapter(Context context, List<OrderBean> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
        this.mLayoutInflater = LayoutInflater.from(mContext);

    }

    /**
     * Keeps the given list reference rather than copying it, then notifyDataSetChanged makes the
     * ListView rebind visible rows; a null list shows no rows because getCount treats null as
     * zero.
     */
    public void pushData(List<OrderBean> datas) {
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
        // The position doubles as the id, so an id names a row slot rather than a particular
        // order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row brings its ViewHolder back through the tag, so findViewById runs once per
        // inflated row instead of on every bind.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_order, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final OrderBean bean = mDataList.get(position);
        //商品列表
        mOrderGoodAdapter = new OrderGoodAdapter(mContext, bean.product_list);
        holder.goodlist.setAdapter(mOrderGoodAdapter);
        // Builds the summary from goods count, order total and freight; for example 3 products,
        // orders_total "58.00" and freight "5" give "共3件商品 合计：￥58.00（含运费5）".
        holder.zonge.setText("共" + bean.product_list.size() + "件商品 合计：￥" + bean.orders_total + "（含运费" + bean.freight + "）");

        // Both buttons are hidden first so a recycled row never keeps buttons from the order it
        // showed before; each status case below turns on only the ones it uses.
        holder.btn1.setVisibility(View.GONE);
        holder.btn2.setVisibility(View.GONE);

        // Tapping any goods line opens the refund detail screen when the status is "7" and the
        // normal order detail screen otherwise, passing orderId under the "id" extra.
        holder.goodlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (bean.order_status.equals("7")) {
                    Intent ie = new Intent(mContext, ThOrderDetilActivity.class);
                    ie.putExtra("id", bean.orderId);
                    mContext.startActivity(ie);
                } else {
                    Intent in = new Intent(mContext, OrderDetilActivity.class);
                    in.putExtra("id", bean.orderId);
                    mContext.startActivity(in);
                }


            }
        });


        //订单状态1待付款，2待配送，4已送达，5交易成功，6订单已取消，7退款
        //12待配送，21送货上门


        holder.btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners are reattached on every bind so they capture this row's order and
                // position; the status is passed on because the button's meaning (refund, delete,
                // cancel, pay or confirm) depends on it.
                clickInterface.btn1Click(bean.orderId, position, bean.order_status, bean);

            }
        });
        holder.btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickInterface.btn2Click(bean.orderId, position, bean.order_status, bean);

            }
        });


        // A switch on a String needs a non-null value, so order_status must not be null; a status
        // matching no case leaves both buttons hidden and sets no title.
        switch (bean.order_status) {
            case "12":
                holder.ordertitle.setText("待配送");
                holder.btn1.setText("申请退款");
                holder.btn1.setVisibility(View.VISIBLE);
                break;
            case "5":
                holder.ordertitle.setText("交易成功");
                holder.btn1.setText("删除订单");
                holder.btn1.setVisibility(View.VISIBLE);
                holder.btn2.setText("申请退款");
                holder.btn2.setVisibility(View.VISIBLE);
                break;
            case "2":
                holder.ordertitle.setText("待配送");
                //按钮文字
                holder.btn2.setText("确认收货");
                // The confirm label is set but the button stays hidden, so status "2" shows only
                // the refund button.
                holder.btn2.setVisibility(View.GONE);
                //按钮文字
                holder.btn1.setText("申请退款");
                holder.btn1.setVisibility(View.VISIBLE);
                break;
            // Matches a literal text status rather than a numeric code, and sets only the title,
            // so both buttons remain hidden.
            case "申请退货":
                holder.ordertitle.setText("申请退款中");
                break;
            case "1":
                holder.ordertitle.setText("待支付");
                //按钮文字
                holder.btn2.setText("去付款");
                holder.btn2.setVisibility(View.VISIBLE);
                //按钮文字
                holder.btn1.setText("取消订单");
                holder.btn1.setVisibility(View.VISIBLE);
                break;
            // Statuses "21" and "3" share the same title and buttons.
            case "21":
            case "3":
                holder.ordertitle.setText("待送货上门订单");
                //按钮文字
                holder.btn2.setText("确认收货");
                holder.btn2.setVisibility(View.VISIBLE);
                //按钮文字
                holder.btn1.setText("申请退款");
                holder.btn1.setVisibility(View.VISIBLE);
                break;
            case "30":
                holder.ordertitle.setText("小区配送失败");
                //按钮文字
                holder.btn2.setText("确认收货");
                holder.btn2.setVisibility(View.VISIBLE);
                //按钮文字
                holder.btn1.setText("申请退款");
                holder.btn1.setVisibility(View.VISIBLE);
                break;
            case "11":
                holder.ordertitle.setText("拣货中");
                holder.btn1.setText("申请退款");
                holder.btn1.setVisibility(View.VISIBLE);
                break;
            case "4":
                holder.ordertitle.setText("已送达");
                //按钮文字
                holder.btn2.setText("确认收货");
                holder.btn2.setVisibility(View.VISIBLE);
                //按钮文字
                holder.btn1.setText("申请退货");
                holder.btn1.setVisibility(View.VISIBLE);
                break;
            case "6":
                holder.ordertitle.setText("已取消");
                break;
            case "7":
                // refund_status "1" to "4" maps to flag 0 to 3, and refund_status must also be
                // non-null for its switch; any other value leaves flag at -1, which matches no
                // case below. For example refund_status "3" gives flag 2, the refusal title and a
                // delete button.
                int flag = -1;
                switch (bean.refund_status) {
                    case "1":
                        flag = 0;
                        break;
                    case "2":
                        flag = 1;
                        break;
                    case "3":
                        flag = 2;
                        break;
                    case "4":
                        flag = 3;
                        break;
                }
                switch (flag) {
                    // Flags 1 and 0, from refund_status "2" and "1", render the same in-progress
                    // title and cancel-refund button.
                    case 1:
                        holder.ordertitle.setText("退货/款中");
                        //按钮文字
                        holder.btn1.setText("取消退款");
                        holder.btn1.setVisibility(View.VISIBLE);

                        break;
                    case 0:
                        holder.ordertitle.setText("退货/款中");
                        //按钮文字
                        holder.btn1.setText("取消退款");
                        holder.btn1.setVisibility(View.VISIBLE);

                        break;
                    case 2:
                        holder.ordertitle.setText("退货拒绝");
                        holder.btn1.setText("删除订单");
                        holder.btn1.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        holder.ordertitle.setText("退货/款 成功");
                        holder.btn1.setText("删除订单");
                        holder.btn1.setVisibility(View.VISIBLE);
                        break;
                }

                break;

        }


        return convertView;
    }


    /**
     * Holds the row's child views found once when the row is inflated, then reused for every later
     * bind of that row.
     */
    class ViewHolder {
        NoScrollListView goodlist;
        TextView ordertitle, zonge;
        Button btn1, btn2;
        LinearLayout button_lin;

        ViewHolder(View view) {
            goodlist = view.findViewById(R.id.goodlist);
            ordertitle = view.findViewById(R.id.ordertitle);
            zonge = view.findViewById(R.id.zonge);
            button_lin = view.findViewById(R.id.button_lin);
            btn1 = view.findViewById(R.id.btn1);
            btn2 = view.findViewById(R.id.btn2);

        }
    }


    /**
     * Implemented by the owner to act on button taps; position is the row index at bind time and
     * orderStatus tells the handler which label the tapped button carried.
     */
    public interface ClickInterface {

        void btn1Click(String orderId, int position, String orderStatus, OrderBean orderBean);

        void btn2Click(String orderId, int position, String orderStatus, OrderBean orderBean);

    }
}
