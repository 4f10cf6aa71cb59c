/*
 * Binds shopping-cart rows in a list. Each ShopCarBean fills a recycled row with name, price,
 * spec, image, an activity badge, quantity and a selection icon. Tapping the image opens the
 * product detail screen with the item's productId. Taps on the selection icon and on the minus and
 * plus controls go to a ClickInterface that the host sets, along with the row position. Each bind
 * also checks whether every item is selected and asks the host to refresh the price, so the host
 * gets those callbacks again and again as rows are drawn.
 */
package com.brileno.app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brileno.app.R;
import com.brileno.app.bean.ShopCarBean;
import com.brileno.app.ui.activity.GoodDetilActivity;
import com.brileno.app.utils.GlideUtil;

import java.util.List;

public class ShopCarAdapter extends BaseAdapter {
    private Context mContext;
    private List<ShopCarBean> mDataList;
    private LayoutInflater mLayoutInflater;
    /**
     * Host callback for row taps and for the all-selected and price notifications, set through
     * setClickInterface.
     */
    ClickInterface clickInterface;



    public void setClickInterface(ClickInterface clickInterface){
        this.clickInterface = clickInterface;
    }


    public ShopCarAdapter(Context context, List<ShopCarBean> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
        this.mLayoutInflater = LayoutInflater.from(mContext);

    }


    /**
     * Keeps the given list reference and redraws. A null list gives zero rows through getCount.
     */
    public void pushData(List<ShopCarBean> dataList) {
        this.mDataList = dataList;
        notifyDataSetChanged();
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
        ViewHolder viewHolder;
        // Rows are recycled. A new row is inflated only when none is passed in, and its ViewHolder
        // goes in the tag so later binds skip the findViewById lookups.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_shopcargood, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ShopCarBean bean = mDataList.get(position);

        viewHolder.goodname.setText(bean.product_name);
        viewHolder.goodprice.setText("￥"+bean.sell_price);
        viewHolder.goodguide.setText(bean.specs_name);
        GlideUtil.showImg(mContext, bean.list_img, viewHolder.goodimg);
        // The badge shows 特价 when is_tejia is non-null and is not "1", and is hidden otherwise.
        // Since rows are recycled, the else branch must hide it or a previous item's badge would
        // stay on screen.
        if (bean.is_tejia != null && !bean.is_tejia.equals("1")) {
            viewHolder.activi_rel.setVisibility(View.VISIBLE);
            viewHolder.activi_text.setText("特价");
        } else {
            viewHolder.activi_rel.setVisibility(View.GONE);
        }
        // A non-empty manjian shows the badge and replaces its text, overriding the is_tejia
        // result. For example, is_tejia "1" with manjian set still shows the badge, with the
        // manjian text.
        if (!TextUtils.isEmpty(bean.manjian)) {
            viewHolder.activi_rel.setVisibility(View.VISIBLE);
            viewHolder.activi_text.setText(bean.manjian);
        }
        viewHolder.goodimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, GoodDetilActivity.class);
                intent.putExtra("id", bean.productId);
                mContext.startActivity(intent);
            }
        });


        // Each listener captures this bind's position and bean, so a tap reports the item the row
        // showed when it was last bound.
        viewHolder.car_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickInterface.chechClick(bean.cartId,position);
            }
        });

        viewHolder.shopcar_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickInterface.shopcarjian(position);
            }
        });
        viewHolder.shopcar_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickInterface.shopcaradd(position);
            }
        });
        viewHolder.shopcar_num.setText(bean.num);

        // Both branches set the icon, so a recycled row never keeps the previous item's selection
        // state.
        if (bean.selected) {
            viewHolder.car_select.setImageResource(R.drawable.shopcar_true);
        } else {
            viewHolder.car_select.setImageResource(R.drawable.shopcar_unselected);
        }

        if (clickInterface != null) {
            // isSelect ends true only if the loop finishes without finding an unselected item.
            // Three items all selected give true. One unselected item breaks out with false. An
            // empty list never enters the loop and leaves false.
            boolean isSelect = false;
            for (int i = 0; i < mDataList.size(); i++) {
                if (!mDataList.get(i).selected) {
                    isSelect = false;
                    break;
                }
                isSelect = true;
            }
            clickInterface.isAllCheck(isSelect);
        }

        // Runs on every row bind, so the host can recompute its total whenever selection or
        // quantity changes redraw the list.
        if (clickInterface != null) {
            clickInterface.goodprice();
        }
        return convertView;
    }

    public interface ClickInterface{
        void chechClick(String cartId,int position);  //单选
        void isAllCheck(boolean isChecked);   //是否全选
        void shopcarjian(int position);//减
        void shopcaradd(int position);//加
        void goodprice();
    }


    /**
     * Holds the row's child views, looked up once when the row is inflated.
     */
    class ViewHolder {

        RelativeLayout activi_rel;
        TextView activi_text;
        ImageView goodimg;
        ImageView car_select;
        TextView goodguide;
        TextView goodname;
        TextView goodprice;
        RelativeLayout shopcar_jia;
        RelativeLayout shopcar_jian;
        TextView shopcar_num;

        ViewHolder(View view) {

            activi_rel = view.findViewById(R.id.activi_rel);
            activi_text = view.findViewById(R.id.activi_text);
            goodimg = view.findViewById(R.id.goodimg);
            car_select = view.findViewById(R.id.car_select);
            goodguide = view.findViewById(R.id.goodguide);
            goodname = view.findViewById(R.id.goodname);
            goodprice = view.findViewById(R.id.goodprice);
            shopcar_jia = view.findViewById(R.id.shopcar_jia);
            shopcar_jian = view.findViewById(R.id.shopcar_jian);
            shopcar_num = view.findViewById(R.id.shopcar_num);
        }
    }

}
