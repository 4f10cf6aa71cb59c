/*
 * Lists topic sections, each row holding a title and a non-scrolling grid of products backed by
 * its own GoodListAdapter3. When a row view is first created, its grid adapter is built with no
 * data and wired so a cart tap calls addcar. On every bind the row's section name and product list
 * are pushed into it. addcar sends the request through ApiDataRepository, and only onSuccess is
 * overridden here, to show a toast.
 */
package com.brileno.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brileno.app.R;
import com.brileno.app.bean.ZtListBean;
import com.brileno.app.net.api.ApiDataRepository;
import com.brileno.app.net.base.ApiNetResponse;
import com.brileno.app.view.NoScrollGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Topic sections: each section's name above a grid of its products. A product image opens the
 * product (GoodListAdapter3 does that); the cart icon adds one unit to the cart.
 */
public class ZtAdapter extends BaseAdapter {
    private Context mContext;
    private List<ZtListBean> mDataList;
    private LayoutInflater mLayoutInflater;

    public ZtAdapter(Context context, List<ZtListBean> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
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
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.item_zt, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
            // One product grid adapter per row view; a reused row only gets the new products.
            viewHolder.goodListAdapter = new GoodListAdapter3(mContext, null);
            viewHolder.goodListAdapter.setClickInterface(new GoodListAdapter3.ClickInterface() {
                @Override
                public void shopcaradd(ImageView iv, String good_id, int position) {
                    // The grid's image view and position are not used; the request needs only the
                    // product id.
                    addcar(good_id);
                }
            });
            viewHolder.goodgrid.setAdapter(viewHolder.goodListAdapter);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        ZtListBean bean = mDataList.get(i);
        viewHolder.title.setText(bean.style_name);
        // Pushing the products on every bind replaces the previous section's items when a row view
        // is reused for another section.
        viewHolder.goodListAdapter.pushData(bean.products);
        return view;
    }

    private void addcar(String id) {
        Map<String, String> map = new HashMap<>();
        // Both values go into the request map as strings, with num fixed to 1 for each tap.
        map.put("productId", id);
        map.put("num", "1");
        // The response handler is built with mContext, the same context the toast uses. Nothing
        // here refreshes the grid after the add.
        ApiDataRepository.getInstance().addShopCar(map, new ApiNetResponse<Object>(mContext) {
            @Override
            public void onSuccess(Object data) {
                Toast.makeText(mContext, "加入购物车成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

    class ViewHolder {
        TextView title;
        NoScrollGridView goodgrid;
        GoodListAdapter3 goodListAdapter;

        ViewHolder(View view) {
            title = view.findViewById(R.id.title);
            goodgrid = view.findViewById(R.id.goodgrid);
        }
    }
}
