/*
 * Binds limited-quantity sale rows. Each ProductBean fills a recycled row with image, name, price,
 * a remaining count and a progress bar of units sold. Counts arrive as numeric strings and pass
 * through BigDecimal. Comparing xian_num with qiang_num switches the row between an add-to-cart
 * state and a sold-out state. Adding to cart posts one unit through ApiDataRepository and shows a
 * toast on success. The image opens RqActivity, and the sold-out button opens MainActivity.
 */
package com.brileno.app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brileno.app.MainActivity;
import com.brileno.app.R;
import com.brileno.app.bean.ProductBean;
import com.brileno.app.net.api.ApiDataRepository;
import com.brileno.app.net.base.ApiNetResponse;
import com.brileno.app.ui.activity.RqActivity;
import com.brileno.app.utils.GlideUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimeShopAdapter extends BaseAdapter {
    private Context mContext;
    private List<ProductBean> mDataList;
    private LayoutInflater mLayoutInflater;


    public TimeShopAdapter(Context context, List<ProductBean> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Swaps in the new list reference and redraws. A null list gives zero rows.
     */
    public void pushData(List<ProductBean> dataList) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_timeshop, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ProductBean bean = mDataList.get(position);
        GlideUtil.showImg(mContext, bean.list_img, viewHolder.goodimg);
        viewHolder.goodname.setText(bean.product_name);
        viewHolder.goodprice.setText("￥" + bean.sell_price);
        // The remaining count is xian_num minus qiang_num, so "50" and "12" give 仅剩38份.
        // setScale(0) with no rounding mode throws ArithmeticException if the difference has a
        // nonzero fraction. new BigDecimal throws NumberFormatException on a non-numeric count.
        viewHolder.goodnum.setText("仅剩" + new BigDecimal(bean.xian_num).subtract(new BigDecimal(bean.qiang_num)).setScale(0).toPlainString() + "份");
        // Sold out is judged on integer parts, so "10" and "10.0" count as equal. When they match,
        // the text becomes the total plus 已抢光, the bar and add button hide, and the more button
        // appears.
        if (new BigDecimal(bean.qiang_num).intValue() == new BigDecimal(bean.xian_num).intValue()) {   //已抢光
            viewHolder.isnogood.setVisibility(View.VISIBLE);
            viewHolder.goodnum.setText(bean.xian_num + "份已抢光");
            viewHolder.numseek.setVisibility(View.GONE);
            viewHolder.addcar.setVisibility(View.GONE);
            viewHolder.more.setVisibility(View.VISIBLE);
        }else {
            viewHolder.isnogood.setVisibility(View.GONE);
            viewHolder.numseek.setVisibility(View.VISIBLE);
            viewHolder.more.setVisibility(View.GONE);
            viewHolder.addcar.setVisibility(View.VISIBLE);
        }

        // The bar shows the share sold: qiang_num of xian_num.
        viewHolder.numseek.setMax(new BigDecimal(bean.xian_num).intValue());
        viewHolder.numseek.setProgress(new BigDecimal(bean.qiang_num).intValue());

        viewHolder.goodimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, RqActivity.class);
                mContext.startActivity(intent);
            }
        });

        viewHolder.addcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request body is the product id and a fixed quantity of one. Only the success
                // callback is overridden here.
                Map<String, String> map = new HashMap<>();
                map.put("productId", bean.productId);
                map.put("num", "1");
                ApiDataRepository.getInstance().addShopCar(map, new ApiNetResponse<Object>(mContext) {
                    @Override
                    public void onSuccess(Object data) {
                        Toast.makeText(mContext,"加入购物车成功",Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        viewHolder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, MainActivity.class);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Child views are found once per inflated row and reused through the row's tag.
     */
    class ViewHolder {

        TextView goodnum;
        ProgressBar numseek;
        LinearLayout addcar;
        TextView goodprice;
        TextView goodname;
        TextView isnogood;
        ImageView goodimg;
        Button more;

        ViewHolder(View view) {

            goodnum = view.findViewById(R.id.goodnum);
            numseek = view.findViewById(R.id.numseek);
            addcar = view.findViewById(R.id.addcar);
            goodprice = view.findViewById(R.id.goodprice);
            goodname = view.findViewById(R.id.goodname);
            isnogood = view.findViewById(R.id.isnogood);
            goodimg = view.findViewById(R.id.goodimg);
            more = view.findViewById(R.id.more);
        }
    }

}
