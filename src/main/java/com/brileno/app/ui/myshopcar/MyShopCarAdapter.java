/*
 * Binds one row per cart group: its check icon, name and item count, plus a nested list of the
 * group's items drawn by MyShopCarBeanAdapter. Every click, on the group or on one of its items,
 * is forwarded to the single ClickInterface set by the owner, and item selection is passed up with
 * the group's type added. Nothing here changes select_status, so the icons only change after the
 * owner updates the data and the rows are bound again.
 */
package com.brileno.app.ui.myshopcar;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brileno.app.R;

import java.util.List;

public class MyShopCarAdapter extends BaseQuickAdapter<MyShopCarBean.ListBeanX, BaseViewHolder> {

    Context context;

    /**
     * Read only when a click happens, so it must be set before the user taps a row; the nested
     * adapters reach it through the forwarding listener.
     */
    public ClickInterface clickInterface;

    public void setClickInterface(ClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }

    public MyShopCarAdapter(@Nullable List<MyShopCarBean.ListBeanX> data, Context context) {
        super(R.layout.item_my_shopcar, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyShopCarBean.ListBeanX item) {
        ImageView iv_checked = helper.getView(R.id.iv_checked);
        // 0 means unselected; any other value shows the selected icon.
        if (item.getSelect_status() == 0) {
            iv_checked.setImageResource(R.drawable.shopcar_unselected);
        }else{
            iv_checked.setImageResource(R.drawable.shopcar_true);
        }

        helper.setText(R.id.tv_type_name, item.getName());
        helper.setText(R.id.tv_type_num, "("+item.getCount()+")");

        // A new item adapter and listener are built on every bind, so a recycled row always
        // forwards clicks with the group it now shows.
        MyShopCarBeanAdapter myShopCarBeanAdapter = new MyShopCarBeanAdapter(item.getList(), context);
        myShopCarBeanAdapter.setClickInterface(new MyShopCarBeanAdapter.ClickInterface() {
            @Override
            public void product_selected(String status, String cartId) {
                // Adds the group type so the owner knows which group the selected item belongs to,
                // e.g. type 2 is sent as "2".
                clickInterface.product_selected(status,String.valueOf(item.getType()),cartId);
            }

            @Override
            public void add(String id) {
                clickInterface.add(id);
            }

            @Override
            public void sub(String id) {
                clickInterface.sub(id);
            }

            @Override
            public void toGoodDetil(String id) {
                clickInterface.toGoodDetil(id);
            }
        });

        RecyclerView recycler_view_2 = helper.getView(R.id.recycler_view_2);
        // With vertical scrolling turned off, the nested list does not scroll by itself and leaves
        // scrolling to the outer list.
        recycler_view_2.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false){
            @Override
            public boolean canScrollVertically() {
                //禁止滑动
                return false;
            }
        });
        recycler_view_2.setAdapter(myShopCarBeanAdapter);

        iv_checked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requests the opposite state as a string: a group at 0 asks for "1", and any
                // other value asks for "0".
                if (item.getSelect_status() == 0) {
                    clickInterface.type_selected("1",String.valueOf(item.getType()));
                }else {
                    clickInterface.type_selected("0",String.valueOf(item.getType()));
                }
            }
        });
    }
    public interface ClickInterface{
        void type_selected(String status,String id);
        void product_selected(String status,String id,String cartId);
        void add(String id);
        void sub(String id);
        void toGoodDetil(String id);
    }
}
