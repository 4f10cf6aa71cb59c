/*
 * Shows product comments from GoodDetilBean in a ListView, pulling rows through getCount, getItem
 * and getView. It draws the same item_commodity_evaluate row as the RecyclerView adapter for this
 * bean, but it takes the avatar from image_head rather than avatar, shows the nickname unmasked
 * and leaves the image grid at its default sizing. Recycled rows carry their ViewHolder in the
 * view tag, and pushData swaps the list and redraws.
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
import com.brileno.app.AppApplication;
import com.brileno.app.R;
import com.brileno.app.bean.GoodDetilBean;
import com.brileno.app.utils.GlideUtil;
import com.brileno.app.view.CircularImage;

import java.util.ArrayList;
import java.util.List;

public class CommodityEvaluateAdapter extends BaseAdapter {
	private List<GoodDetilBean.CommentBean> mDataList;
	private LayoutInflater mLayoutInflater;
	private OrderGoodAdapter mOrderGoodAdapter;
	private Context mContext;


	public CommodityEvaluateAdapter(Context mContext, List<GoodDetilBean.CommentBean> mDataList) {
		this.mContext = mContext;
		this.mDataList = mDataList;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Stores the given list by reference and redraws. A null list yields zero rows, because
	 * getCount checks for it.
	 */
	public void pushData(List<GoodDetilBean.CommentBean> mDataList) {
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
	 * Ids are plain positions, so they shift whenever the list is replaced.
	 */
	@Override
	public long getItemId(int position)	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)	{
		ViewHolder viewHolder = null;
		// Inflates and tags a new row only when no recycled one is offered. Otherwise it reuses
		// the ViewHolder kept in that row's tag.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_commodity_evaluate, parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final GoodDetilBean.CommentBean item = mDataList.get(position);
		GlideUtil.showImg(AppApplication.getContext(),item.image_head,viewHolder.iv_logo);
		// The nickname is shown as given, so a null or empty value leaves the name view blank
		// instead of showing a placeholder.
		viewHolder.tv_name.setText(item.nickName);
		// The grade's string form picks how many stars are shown. For example, 4 shows stars 1 to
		// 4 and hides star 5, and any value outside 1 to 5 shows one star. All five stars are set
		// in every case so that a recycled row drops its old rating.
		switch (String.valueOf(item.grade)) {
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
		viewHolder.tv_content.setText(item.content);

		// Rebuilt on each call so that a reused row does not keep images from its previous
		// comment.
		List<ImageInfo> imageInfo = new ArrayList<>();
		// A null or empty image list hides the grid. Otherwise each file name is joined to a fixed
		// site path, and that URL is used for both the thumbnail and the full image.
		if(item.images != null && item.images.size() > 0) {
			for (String url : item.images) {
				ImageInfo info = new ImageInfo();
				info.setThumbnailUrl("https://www.mall.example/images/"+url);
				info.setBigImageUrl("https://www.mall.example/images/"+url);
				imageInfo.add(info);
			}
			viewHolder.nine_gridview.setVisibility(View.VISIBLE);
			// The click adapter uses the Context passed to the constructor, unlike the avatar,
			// which loads with the application context.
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
	 * Holds the row's child views, found once per inflated row, so later binds only set their
	 * contents.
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
