/*
 * Binds product comments from GoodDetilBean to a RecyclerView, using the same
 * item_commodity_evaluate row layout as the ListView adapters. bind stores the list,
 * onCreateViewHolder inflates a row and caches its views, and onBindViewHolder fills them with an
 * avatar, a masked nickname, one to five stars, the text and an image grid. The Activity passed in
 * is kept only for the grid's click adapter, while avatars load with the application context.
 */
package com.brileno.app.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class CommodityEAdapter extends RecyclerView.Adapter<CommodityEAdapter.ViewHolder> {
	private List<GoodDetilBean.CommentBean> mDataList;
	private Activity mActivity;

	public CommodityEAdapter(Activity activity) {
		mActivity = activity;
	}


	/**
	 * Swaps the list reference without notifying the RecyclerView. Callers must therefore call a
	 * notify method, or call bind before the adapter is attached, for the new rows to show.
	 */
	public void bind(List<GoodDetilBean.CommentBean> list){
		mDataList = list;
	}

	public void setClick(Click clickInterface) {
		this.click = clickInterface;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		//创建ViewHolder
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_commodity_evaluate, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		//绑定ViewHolder
		final GoodDetilBean.CommentBean item = mDataList.get(position);

		GlideUtil.showImg(AppApplication.getContext(),item.avatar,holder.iv_logo);
		// A null nickname and an empty one both show the same placeholder text.
		if(item.nickName == null){
			holder.tv_name.setText("此用户暂无昵称");
		}else{
			// A one-character name is shown whole. Longer names keep only their first and last
			// characters around two asterisks, so "Alice" becomes "A**e" and "Bo" becomes "B**o".
			switch (item.nickName.length())
			{

				case 0:
					holder.tv_name.setText("此用户暂无昵称");
					break;
				case 1:
					holder.tv_name.setText(item.nickName);
					break;
				default:
					// mask the nickname, keeping only its first and last characters
					String front = item.nickName.substring(0, 1);
					String finish = item.nickName.substring(item.nickName.length() - 1);
					holder.tv_name.setText(front+"**"+finish);
					break;
			}
		}
		// grade is turned into its string form so it can match the "1" to "5" cases. Every case
		// sets all five stars because holders are reused, and any unmatched value shows a single
		// star.
		switch (String.valueOf(item.grade)) {
			case "1":
				holder.iv_score1.setVisibility(View.VISIBLE);
				holder.iv_score2.setVisibility(View.GONE);
				holder.iv_score3.setVisibility(View.GONE);
				holder.iv_score4.setVisibility(View.GONE);
				holder.iv_score5.setVisibility(View.GONE);
				break;
			case "2":
				holder.iv_score1.setVisibility(View.VISIBLE);
				holder.iv_score2.setVisibility(View.VISIBLE);
				holder.iv_score3.setVisibility(View.GONE);
				holder.iv_score4.setVisibility(View.GONE);
				holder.iv_score5.setVisibility(View.GONE);
				break;
			case "3":
				holder.iv_score1.setVisibility(View.VISIBLE);
				holder.iv_score2.setVisibility(View.VISIBLE);
				holder.iv_score3.setVisibility(View.VISIBLE);
				holder.iv_score4.setVisibility(View.GONE);
				holder.iv_score5.setVisibility(View.GONE);
				break;
			case "4":
				holder.iv_score1.setVisibility(View.VISIBLE);
				holder.iv_score2.setVisibility(View.VISIBLE);
				holder.iv_score3.setVisibility(View.VISIBLE);
				holder.iv_score4.setVisibility(View.VISIBLE);
				holder.iv_score5.setVisibility(View.GONE);
				break;
			case "5":
				holder.iv_score1.setVisibility(View.VISIBLE);
				holder.iv_score2.setVisibility(View.VISIBLE);
				holder.iv_score3.setVisibility(View.VISIBLE);
				holder.iv_score4.setVisibility(View.VISIBLE);
				holder.iv_score5.setVisibility(View.VISIBLE);
				break;
			default:
				holder.iv_score1.setVisibility(View.VISIBLE);
				holder.iv_score2.setVisibility(View.GONE);
				holder.iv_score3.setVisibility(View.GONE);
				holder.iv_score4.setVisibility(View.GONE);
				holder.iv_score5.setVisibility(View.GONE);
				break;
		}
		holder.tv_content.setText(item.content);

		List<ImageInfo> imageInfo = new ArrayList<>();
		// Here an empty image list hides the grid just as a null one does. Each file name is
		// appended to a fixed site path, and the same URL serves as both the thumbnail and the
		// full image.
		if(item.images != null && item.images.size() > 0) {
			for (String url : item.images) {
				ImageInfo info = new ImageInfo();
				info.setThumbnailUrl("https://www.mall.example/images/"+url);
				info.setBigImageUrl("https://www.mall.example/images/"+url);
				imageInfo.add(info);
			}
			holder.nine_gridview.setVisibility(View.VISIBLE);
			// The single-image size and the limit of three images are applied before the adapter
			// is set.
			holder.nine_gridview.setSingleImageSize(350);
			holder.nine_gridview.setMaxSize(3);
			holder.nine_gridview.setAdapter(new NineGridViewClickAdapter(mActivity, imageInfo));
		}else{
			holder.nine_gridview.setVisibility(View.GONE);
		}
	}

	@Override
	public int getItemCount() {
		if (mDataList != null) {
			return mDataList.size();
		}
		return 0;
	}

	/**
	 * Public, and also set through setClick. The Click interface declares no methods.
	 */
	public Click click;

	public interface Click {

	}

	/**
	 * Static, so a holder keeps no reference to the adapter. The row's child views are looked up
	 * once, when the holder is created.
	 */
	static class ViewHolder extends RecyclerView.ViewHolder {
		CircularImage iv_logo;
		TextView tv_name;
		TextView tv_content;
		ImageView iv_score1;
		ImageView iv_score2;
		ImageView iv_score3;
		ImageView iv_score4;
		ImageView iv_score5;
		NineGridView nine_gridview;

		public ViewHolder(View convertView) {
			super(convertView);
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
