/*
 * Shows a user's saved addresses in a ListView, each row with a name, an address line, a check
 * icon and a delete area. Rows reuse a ViewHolder kept in the view tag, and pushData swaps the
 * list and redraws. A tap on the delete area goes to ClickInterface.btnClick and a tap on the
 * check icon goes to btn2Click, both with the row's item and position, so the caller must set the
 * interface before any tap.
 */
package com.brileno.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brileno.app.R;
import com.brileno.app.bean.AddressBean;

import java.util.List;

public class MyAddressListAdapter extends BaseAdapter {
	private List<AddressBean> mDataList;
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	public MyAddressListAdapter(Context mContext, List<AddressBean> mDataList) {
		this.mContext = mContext;
		this.mDataList = mDataList;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Replaces the list by reference; a null list shows no rows, because getCount returns 0 for
	 * it.
	 */
	public void pushData(List<AddressBean> mDataList) {
		this.mDataList = mDataList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (mDataList == null) {
			return 0;
		}
		return mDataList.size();
	}

	@Override
	public Object getItem(int position)	{
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position)	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)	{
		ViewHolder viewHolder = null;
		// Inflates a new row and stores its ViewHolder in the tag only when no recycled row is
		// given.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_my_address, parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final AddressBean item = mDataList.get(position);
		viewHolder.tv_name.setText(item.name);
		viewHolder.tv_address.setText(item.address);
		// An is_default value of "2" shows the selected drawable, and any other value, such as
		// "1", shows the unselected one. is_default must not be null, because equals is called on
		// it.
		if(item.is_default.equals("2")) {
			viewHolder.iv_check.setBackgroundResource(R.drawable.shopcar_true);
		}else{
			viewHolder.iv_check.setBackgroundResource(R.drawable.shopcar_unselected);
		}
		// Both listeners are replaced on every bind, so a recycled row reports its current item
		// and position rather than those it was first drawn with.
		viewHolder.ll_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickInterface.btnClick(item,position);
			}
		});
		viewHolder.iv_check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickInterface.btn2Click(item,position);
			}
		});

		return convertView;
	}


	ClickInterface clickInterface;
	public void setClickInterface(ClickInterface clickInterface){
		this.clickInterface=clickInterface;
	}

	public interface ClickInterface{
		void btnClick(AddressBean item,int position);
		void btn2Click(AddressBean item,int position);

	}

	/**
	 * Holds the check icon, the two text views and the delete area, each looked up once per
	 * inflated row.
	 */
	class ViewHolder {
		ImageView iv_check;
		TextView tv_name;
		TextView tv_address;
		LinearLayout ll_delete;

		ViewHolder(View convertView) {
			iv_check = convertView.findViewById(R.id.iv_check);
			tv_name = convertView.findViewById(R.id.tv_name);
			tv_address = convertView.findViewById(R.id.tv_address);
			ll_delete = convertView.findViewById(R.id.ll_delete);
		}
	}

}
