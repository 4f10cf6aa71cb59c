/*
 * Shows recommended products in a RecyclerView, each card with an image, name, price, a promotion
 * badge and an add-to-cart icon. bind supplies the list, onCreateViewHolder inflates item_homegood
 * and onBindViewHolder fills a card from the ProductBean at that position. Tapping the image opens
 * the product detail screen. Tapping the cart icon hands the image view, product id and a quantity
 * to the Click callback, which performs the add-to-cart action.
 */
package com.brileno.app.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brileno.app.R;
import com.brileno.app.bean.ProductBean;
import com.brileno.app.net.api.ApiDataRepository;
import com.brileno.app.net.base.ApiNetResponse;
import com.brileno.app.ui.activity.GoodDetilActivity;
import com.brileno.app.utils.GlideUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecyCommendAdapter extends RecyclerView.Adapter<RecyCommendAdapter.ViewHolder> {
    /**
     * Starts as an empty list so getItemCount returns 0 before bind is called.
     */
    private List<ProductBean> mData = new ArrayList<>();
    GoodListAdapter mGoodListAdapter;
    private Activity mActivity;

    public RecyCommendAdapter(Activity activity) {
        this.mActivity = activity;
    }

    //加入购物车回调
    public Click click;

    /**
     * The callback is invoked without a null check, so it must be set before any cart icon is
     * tapped.
     */
    public void setClick(Click click) {
        this.click = click;
    }

    /**
     * Replaces the list reference without notifying observers, so the RecyclerView redraws only
     * when the caller or some other change triggers it.
     */
    public void bind(List<ProductBean> data) {
        this.mData = data;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_homegood, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {

        final ProductBean bean = mData.get(position);
        viewHolder.goodname.setText(bean.product_name);
        // The price is shown with a ￥ prefix, e.g. sell_price "12.5" becomes "￥12.5".
        viewHolder.sellprice.setText("￥" + bean.sell_price);

        GlideUtil.showImg(mActivity, bean.list_img, viewHolder.img);
        // The badge is decided in two steps: is_tejia "1" or null hides it and any other value
        // shows "特价", then a non-empty manjian overrides both with its own text. For example
        // is_tejia "1" with manjian "满99减10" ends visible showing "满99减10".
        if (bean.is_tejia != null) {
            if (bean.is_tejia.equals("1")) {
                viewHolder.activi_rel.setVisibility(View.GONE);
            } else {
                viewHolder.activi_rel.setVisibility(View.VISIBLE);
                viewHolder.activi_text.setText("特价");
            }
        } else {
            viewHolder.activi_rel.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(bean.manjian)) {
            viewHolder.activi_rel.setVisibility(View.VISIBLE);
            viewHolder.activi_text.setText(bean.manjian);
        }

        viewHolder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the product detail screen, passing productId under the "id" extra.
                Intent in = new Intent(mActivity, GoodDetilActivity.class);
                in.putExtra("id", bean.productId);
                mActivity.startActivity(in);
            }
        });


        viewHolder.addcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity passed is always "1", together with this card's image view and
                // product id.
                click.addcars(viewHolder.img, bean.productId, "1");
            }
        });


    }


    @Override
    public int getItemCount() {
        return mData.size();
    }


    /**
     * Posts productId and num to addShopCar and shows a success toast when the repository reports
     * success.
     */
    private void addcar(String id, String num) {
        Map<String, String> map = new HashMap<>();
        map.put("productId", id);
        map.put("num", num);

        ApiDataRepository.getInstance().addShopCar(map, new ApiNetResponse<Object>() {
            @Override
            public void onSuccess(Object data) {
                Toast.makeText(mActivity, "加入购物车成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        ImageView addcar;
        TextView activi_text;
        TextView goodname, sellprice;
        RelativeLayout activi_rel;


        public ViewHolder(View view) {
            super(view);
            img = view.findViewById(R.id.img);
            addcar = view.findViewById(R.id.addcar);
            activi_rel = view.findViewById(R.id.activi_rel);
            activi_text = view.findViewById(R.id.activi_text);


            goodname = view.findViewById(R.id.goodname);
            sellprice = view.findViewById(R.id.sellprice);

        }
    }

    /**
     * Implemented by the owner to carry out the add-to-cart action for a tapped card.
     */
    public interface Click {
        void addcars(ImageView imageView, String good_id, String num);
    }
}
