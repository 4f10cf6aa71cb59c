/*
 * Lists the products of an order for review, each row showing an image, a price, the spec with its
 * quantity, a title and a review button. A row whose is_comment is "1" shows the reviewed label
 * and has no click handler. Any other row's button reports its item and position through
 * ClickInterface.btnClick. Rows are recycled through a ViewHolder kept in the view tag, and
 * pushData swaps the list and redraws.
 */
package com.brileno.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brileno.app.R;
import com.brileno.app.bean.ProductBean;
import com.brileno.app.utils.GlideUtil;

import java.util.List;

public class EvaluateListAdapter extends BaseAdapter {
	private List<ProductBean> mDataList;
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	public EvaluateListAdapter(Context mContext, List<ProductBean> mDataList) {
		this.mContext = mContext;
		this.mDataList = mDataList;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	public void pushData(List<ProductBean> mDataList) {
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
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_evaluate_good, parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final ProductBean item = mDataList.get(position);
		GlideUtil.showImg(mContext, item.list_img, viewHolder.goodimg);
		// The price is prefixed with the yuan sign. The spec line joins the spec name and quantity
		// with no spaces, so spec "Red" with num 2 gives "RedX2".
		viewHolder.goodprice.setText("¥"+item.sell_price);
		viewHolder.goodguide.setText(item.specs_name + "X"+item.num);
		viewHolder.goodtitle.setText(item.product_name);
		// getIs_comment must not return null, because equals is called on it. The listener is
		// cleared in the reviewed branch because a recycled button may still hold a handler from
		// another row.
		if(item.getIs_comment().equals("1")){
			viewHolder.btn.setText("已评价");
			viewHolder.btn.setOnClickListener(null);
		}else{
			viewHolder.btn.setText("评价");
			viewHolder.btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// clickInterface is read at click time, so it must be set through
					// setClickInterface before any tap, or this throws NullPointerException.
					clickInterface.btnClick(item,position);
				}
			});
		}

		return convertView;
	}


	ClickInterface clickInterface;
	public void setClickInterface(ClickInterface clickInterface){
		this.clickInterface=clickInterface;
	}

	public interface ClickInterface{
		void btnClick(ProductBean item,int position);

	}

	/**
	 * Caches the row's image, text views and button, found once when the row is inflated.
	 */
	class ViewHolder {
		ImageView goodimg;
		TextView goodguide;
		TextView goodprice;
		TextView goodtitle;
		Button btn;

		ViewHolder(View convertView) {
			goodimg = convertView.findViewById(R.id.goodimg);
			goodguide = convertView.findViewById(R.id.goodguide);
			goodprice = convertView.findViewById(R.id.goodprice);
			goodtitle = convertView.findViewById(R.id.goodtitle);
			btn = convertView.findViewById(R.id.btn);
		}
	}

}
