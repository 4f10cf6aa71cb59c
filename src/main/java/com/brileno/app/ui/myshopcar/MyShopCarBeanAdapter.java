/*
 * Binds each cart item inside a group: selection icon, product image, name, specification, price
 * and quantity. Its four click targets (the check icon, the minus and plus buttons and the whole
 * row) each call one method of ClickInterface. The row passes the item's product id, and the other
 * three pass its cart id. The adapter holds no selection or quantity state of its own; after a
 * click the owner must change the data and rebind for the view to change.
 */
package com.brileno.app.ui.myshopcar;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brileno.app.R;
import com.brileno.app.utils.GlideUtil;

import java.util.List;

public class MyShopCarBeanAdapter extends BaseQuickAdapter<MyShopCarBean.ListBeanX.ListBean, BaseViewHolder> {
    Context context;

    /**
     * Set by MyShopCarAdapter on every bind and read only inside the click handlers.
     */
    public ClickInterface clickInterface;

    public void setClickInterface(ClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }

    public MyShopCarBeanAdapter(@Nullable List<MyShopCarBean.ListBeanX.ListBean> data,Context context) {
        super(R.layout.item_shop_car_bean, data);
        this.context=context;
    }



    @Override
    protected void convert(BaseViewHolder helper, MyShopCarBean.ListBeanX.ListBean item) {
        ImageView iv_ck = helper.getView(R.id.iv_ck);
        ImageView tv_minus = helper.getView(R.id.tv_sub);
        ImageView tv_add = helper.getView(R.id.tv_add);
        ConstraintLayout cl_click = helper.getView(R.id.cl_click);

        // Same rule as the group row: 0 is unselected, every other value is selected.
        if (item.getSelect_status() == 0) {
            iv_ck.setImageResource(R.drawable.shopcar_unselected);
        }else {
            iv_ck.setImageResource(R.drawable.shopcar_true);
        }

        //加载商品图片
        ImageView img = helper.getView(R.id.iv_img);
        GlideUtil.showImg(mContext,item.getList_img(),img);

        helper.setText(R.id.tv_name,item.getProduct_name());
        helper.setText(R.id.tv_guige, item.getSpecs_name());
        // Price is shown as the ¥ sign followed by getSell_price() as returned.
        helper.setText(R.id.tv_price,"\u00a5" + item.getSell_price());
        helper.setText(R.id.tv_num, item.getNum());

        iv_ck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles by asking for the opposite of the current state, passing "1" or "0" with
                // the cart id.
                if (item.getSelect_status() == 0) {
                    clickInterface.product_selected("1", item.getCartId());
                }else {
                    clickInterface.product_selected("0", item.getCartId());
                }
            }
        });
        tv_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Quantity changes go out by cart id; the number in tv_num only changes when the
                // owner rebinds.
                clickInterface.sub(item.getCartId());
            }
        });
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickInterface.add(item.getCartId());
            }
        });

        cl_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping anywhere in cl_click opens details by product id rather than cart id.
                clickInterface.toGoodDetil(item.getProductId());
            }
        });

    }
    public interface ClickInterface{
        void product_selected(String status,String id);
        void add(String id);
        void sub(String id);
        void toGoodDetil(String id);
    }
}
