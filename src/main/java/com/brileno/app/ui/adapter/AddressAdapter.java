/*
 * Binds a list of address beans into recycled rows of one layout. Each row joins area, name and
 * address text into a single line and can show a default marker. Taps are not handled here: the
 * address part and the edit button each forward the row position to the one Click listener the
 * host sets. The host owns the list: pushData swaps the reference and triggers a redraw, and
 * getCount reports zero while the list is null.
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

import java.util.List;

/**
 * Saved addresses. Tapping the address part calls Click (choose it), tapping "编辑" calls Click2
 * (edit it).
 */
public class AddressAdapter extends BaseAdapter {
    private Context mContext;
    private List<AddressBean> mDataList;
    private LayoutInflater mLayoutInflater;
    /**
     * Optional; while it is null, taps on both the address part and the edit button do nothing.
     */
    private Click click;

    public AddressAdapter(Context context, List<AddressBean> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void setClick(Click click) {
        this.click = click;
    }

    /**
     * Keeps the caller's list by reference, so later edits to that list appear only after another
     * pushData or notifyDataSetChanged.
     */
    public void pushData(List<AddressBean> mDataList) {
        this.mDataList = mDataList;
        notifyDataSetChanged();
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder in its tag, so the findViewById lookups
        // run once per inflated row, not on every bind.
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.item_address, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        AddressBean bean = mDataList.get(i);
        viewHolder.name.setText(bean.trueName);
        viewHolder.tel.setText(bean.tel);
        // text() turns null into "", so a missing part is skipped instead of printed as "null".
        // For example, area "A区", name null and address "3号" give "A区3号".
        viewHolder.address.setText(text(bean.area) + text(bean.name) + text(bean.address));
        // Only the exact string "2" shows the marker. Any other value, null included, hides it,
        // which also clears a marker left behind by a recycled row.
        viewHolder.isdefault.setVisibility("2".equals(bean.is_default) ? View.VISIBLE : View.GONE);
        // Both listeners are set on every bind and replace those from the row's previous position,
        // so the captured i is always the position currently shown.
        viewHolder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null) {
                    click.Click(i);
                }
            }
        });
        viewHolder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null) {
                    click.Click2(i);
                }
            }
        });
        return view;
    }

    /**
     * Null-safe operand for the string concatenation above.
     */
    private static String text(String s) {
        return s == null ? "" : s;
    }

    class ViewHolder {
        View content;
        TextView name;
        TextView tel;
        TextView address;
        TextView isdefault;
        TextView edit;

        ViewHolder(View view) {
            content = view.findViewById(R.id.content);
            name = view.findViewById(R.id.name);
            tel = view.findViewById(R.id.tel);
            address = view.findViewById(R.id.address);
            isdefault = view.findViewById(R.id.isdefault);
            edit = view.findViewById(R.id.edit);
        }
    }

    public interface Click {
        void Click(int i);

        void Click2(int i);
    }
}
