/*
 * Feeds a ListView with review rows built from CommodityBean items, each showing an avatar, a
 * nickname, one to five stars, the review text and an optional image grid. Callers supply or
 * replace the list through the constructor or pushData, and the ListView then pulls rows through
 * getCount, getItem and getView. getView reuses recycled rows by keeping a ViewHolder in each
 * row's tag, so the child views of item_commodity_evaluate are looked up only once per inflated
 * row.
 */
package com.brileno.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.brileno.app.App;
import com.brileno.app.R;
import com.brileno.app.bean.CommodityBean;
import com.brileno.app.net.HttpMethods;
import com.brileno.app.utils.GlideUtil;
import com.brileno.app.view.CircularImage;

import java.util.ArrayList;
import java.util.List;

public class CommodityAdapter extends BaseAdapter {
	private List<CommodityBean> mDataList;
	private LayoutInflater mLayoutInflater;
	private OrderGoodAdapter mOrderGoodAdapter;
	private Context mContext;


	public CommodityAdapter(Context mContext, List<CommodityBean> mDataList) {
		this.mContext = mContext;
		this.mDataList = mDataList;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Replaces the backing list by reference and redraws. A null list is allowed and shows no
	 * rows, because getCount then returns 0.
	 */
	public void pushData(List<CommodityBean> mDataList) {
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

	/**
	 * The row position doubles as the id, so an id names a slot in the current list rather than a
	 * particular review, and it changes after pushData.
	 */
	@Override
	public long getItemId(int position)	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)	{
		ViewHolder viewHolder = null;
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// ViewHolder is stored in the tag. Otherwise the ViewHolder stored on that row earlier is
		// read back.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_commodity_evaluate, parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final CommodityBean item = mDataList.get(position);
		GlideUtil.showImg(App.getInstance(),item.getAvatar(),viewHolder.iv_logo);
		viewHolder.tv_name.setText(item.getNickName());
		// Each case sets all five stars, because a recycled row still shows the previous item's
		// stars. Grade "3", for example, leaves stars 1 to 3 visible and hides 4 and 5. A value
		// outside "1" to "5", such as "0", falls to default and shows one star. getGrade must not
		// return null, because a switch on a null String throws NullPointerException.
		switch (item.getGrade()) {
			case "1":
				viewHolder.iv_score1.setVisibility(View.VISIBLE);
				viewHolder.iv_score2.setVisibility(View.GONE);
				viewHolder.iv_score3.setVisibility(View.GONE);
				viewHolder.iv_score4.setVisibility(View.GONE);
				viewHolder.iv_score5.setVisibility(View.GONE);
				break;
			case "2":
				viewHolder.iv_score1.setVisibility(View.VISIBLE);
				viewHolder.iv_score2.setVisibility(View.VISIBLE);
				viewHolder.iv_score3.setVisibility(View.GONE);
				viewHolder.iv_score4.setVisibility(View.GONE);
				viewHolder.iv_score5.setVisibility(View.GONE);
				break;
			case "3":
				viewHolder.iv_score1.setVisibility(View.VISIBLE);
				viewHolder.iv_score2.setVisibility(View.VISIBLE);
				viewHolder.iv_score3.setVisibility(View.VISIBLE);
				viewHolder.iv_score4.setVisibility(View.GONE);
				viewHolder.iv_score5.setVisibility(View.GONE);
				break;
			case "4":
				viewHolder.iv_score1.setVisibility(View.VISIBLE);
				viewHolder.iv_score2.setVisibility(View.VISIBLE);
				viewHolder.iv_score3.setVisibility(View.VISIBLE);
				viewHolder.iv_score4.setVisibility(View.VISIBLE);
				viewHolder.iv_score5.setVisibility(View.GONE);
				break;
			case "5":
				viewHolder.iv_score1.setVisibility(View.VISIBLE);
				viewHolder.iv_score2.setVisibility(View.VISIBLE);
				viewHolder.iv_score3.setVisibility(View.VISIBLE);
				viewHolder.iv_score4.setVisibility(View.VISIBLE);
				viewHolder.iv_score5.setVisibility(View.VISIBLE);
				break;
			default:
				viewHolder.iv_score1.setVisibility(View.VISIBLE);
				viewHolder.iv_score2.setVisibility(View.GONE);
				viewHolder.iv_score3.setVisibility(View.GONE);
				viewHolder.iv_score4.setVisibility(View.GONE);
				viewHolder.iv_score5.setVisibility(View.GONE);
				break;
		}
		viewHolder.tv_content.setText(item.getContent());

		// A fresh list is built on every call so that images from the row's previous item are not
		// carried over.
		List<ImageInfo> imageInfo = new ArrayList<>();

		// Only a null image list hides the grid. An empty list still makes it visible, with an
		// adapter that holds no images.
		if(item.getImages() != null) {
			for (String url : item.getImages()) {
				ImageInfo info = new ImageInfo();
				// Each file name is appended to the image path on the site. The same address is
				// used for the thumbnail and for the full-size preview.
				info.setThumbnailUrl(HttpMethods.BASE_SITE + "images/"+url);
				info.setBigImageUrl(HttpMethods.BASE_SITE + "images/"+url);
				imageInfo.add(info);
			}
			viewHolder.nine_gridview.setVisibility(View.VISIBLE);
			// The grid gets a new click adapter on every bind, built from the infos assembled just
			// above.
			viewHolder.nine_gridview.setAdapter(new NineGridViewClickAdapter(mContext, imageInfo));
		}else{
			viewHolder.nine_gridview.setVisibility(View.GONE);
		}

		return convertView;
	}

	ClickInterface clickInterface;
	public void setClickInterface(ClickInterface clickInterface){
		this.clickInterface=clickInterface;
	}

	public interface ClickInterface{

	}

	/**
	 * Holds the row's child views, found by id once when the row is inflated, so getView only has
	 * to set their contents.
	 */
	class ViewHolder {
		CircularImage iv_logo;
		TextView tv_name;
		TextView tv_content;
		ImageView iv_score1;
		ImageView iv_score2;
		ImageView iv_score3;
		ImageView iv_score4;
		ImageView iv_score5;
		NineGridView nine_gridview;

		ViewHolder(View convertView) {
			iv_logo = convertView.findViewById(R.id.iv_logo);
			tv_name = convertView.findViewById(R.id.tv_name);
			tv_content = convertView.findViewById(R.id.tv_content);
			iv_score1 = convertView.findViewById(R.id.iv_score1);
			iv_score2 = convertView.findViewById(R.id.iv_score2);
			iv_score3 = convertView.findViewById(R.id.iv_score3);
			iv_score4 = convertView.findViewById(R.id.iv_score4);
			iv_score5 = convertView.findViewById(R.id.iv_score5);
			nine_gridview = convertView.findViewById(R.id.nine_gridview);
		}
	}

}
