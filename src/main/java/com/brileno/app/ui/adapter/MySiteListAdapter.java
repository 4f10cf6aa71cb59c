/*
 * Binds a list of HomePageArea entries to rows that show a name and a distance. The list comes in
 * through the constructor or pushData, and getCount sizes the rows from it. getView inflates a row
 * or reuses one, caches its two text views in a ViewHolder stored as the view tag, then fills them
 * from the entry at that position.
 */
package com.brileno.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brileno.app.R;
import com.brileno.app.bean.AddressBean;
import com.brileno.app.bean.HomePageArea;

import java.math.BigDecimal;
import java.util.List;

public class MySiteListAdapter extends BaseAdapter {

    private Context mContext;
    private List<HomePageArea> mDataList;

    private LayoutInflater mLayoutInflater;

    public void setClickInterface(ClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }

    ClickInterface clickInterface;

    public MySiteListAdapter(Context context, List<HomePageArea> data) {
        mContext = context;
        mDataList = data;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Replaces the held list reference without copying it and asks the attached view to redraw;
     * passing null makes getCount report 0.
     */
    public void pushData(List<HomePageArea> data) {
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
        // The row id is just the position, so ids change whenever the list is replaced or
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A null view means no row can be recycled, so a new one is inflated and its holder
        // attached as the tag; later calls with this view reuse the holder instead of looking the
        // children up again.
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.item_my_site, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final HomePageArea bean = mDataList.get(position);
        holder.tv_name.setText(bean.name);
        // A null or empty distance shows the fixed text; any other value must parse as a number or
        // Double.valueOf throws NumberFormatException.
        if (bean.distance != null && !bean.distance.equals("")) {
            // distance is given in metres; show kilometres with two decimals
            double k = Double.valueOf(bean.distance) / 1000;
            BigDecimal b = new BigDecimal(k);
            // Rounds half up to two places, e.g. "1234" gives 1.234 then 1.23, shown as "1.23km";
            // the result is printed as a double, so "1500" gives 1.5 and shows "1.5km".
            double f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            holder.tv_km.setText(f1 + "km");
        }else{
            holder.tv_km.setText("0.00km");
        }
        return view;
    }

    public interface ClickInterface {
        void btnClick(AddressBean bean, int position);
    }

    class ViewHolder {

        TextView tv_name;
        TextView tv_km;

        ViewHolder(View view) {
            tv_name = view.findViewById(R.id.tv_name);
            tv_km = view.findViewById(R.id.tv_km);

        }
    }
}
