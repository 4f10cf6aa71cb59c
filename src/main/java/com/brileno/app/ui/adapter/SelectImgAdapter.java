/*
 * Grid adapter over a list that the caller keeps and edits. It draws one cell per picked picture
 * plus a trailing "+" cell while room remains. Every cell uses one layout and toggles its add and
 * delete views, so a recycled view can switch between the two kinds. Pictures with an in-memory
 * bitmap show it directly. The others are loaded by Glide from the file path returned by
 * getOriginalUri.
 */
package com.brileno.app.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brileno.app.R;
import com.brileno.app.bean.LocalFile;

import java.io.File;
import java.util.List;

/**
 * Grid of the pictures picked for upload. It shows the caller's own list (the caller edits it
 * and calls notifyDataSetChanged) and, while fewer than maxCount are picked, one more "+" cell
 * that calls the add listener. Each picture's "×" calls OnImgItemClickListener.onImgItemDelete
 * with its index in the list.
 */
public class SelectImgAdapter extends BaseAdapter {

    public interface OnImgItemClickListener {
        void onImgItemDelete(int position);
    }

    private Activity mActivity;
    private OnImgItemClickListener mDeleteListener;
    private View.OnClickListener mAddListener;
    private int maxCount;
    private List<LocalFile> mDataList;

    public SelectImgAdapter(Activity activity, OnImgItemClickListener deleteListener,
                            View.OnClickListener addListener, int maxCount, List<LocalFile> dataList) {
        this.mActivity = activity;
        this.mDeleteListener = deleteListener;
        this.mAddListener = addListener;
        this.maxCount = maxCount;
        this.mDataList = dataList;
    }

    @Override
    public int getCount() {
        // For example, with maxCount 9, three pictures give 4 cells with the last one being "+",
        // and nine pictures give 9 cells with no "+".
        return mDataList.size() < maxCount ? mDataList.size() + 1 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // The "+" cell has no backing item, so getItem returns null for it.
        return position < mDataList.size() ? mDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_select_img, parent, false);
        }
        ImageView image = convertView.findViewById(R.id.select_img_iv);
        TextView add = convertView.findViewById(R.id.select_img_add);
        TextView delete = convertView.findViewById(R.id.select_img_delete);
        // Positions from the list size onward are the "+" cell; with the count above there is at
        // most one.
        if (position >= mDataList.size()) {
            // The "+" cell.
            Glide.clear(image);
            image.setImageDrawable(null);
            add.setVisibility(View.VISIBLE);
            delete.setVisibility(View.GONE);
            // The whole "+" cell carries the add listener. The picture branch resets the click
            // listener to null, so a recycled "+" view does not keep it.
            convertView.setOnClickListener(mAddListener);
            return convertView;
        }
        LocalFile item = mDataList.get(position);
        add.setVisibility(View.GONE);
        delete.setVisibility(View.VISIBLE);
        convertView.setOnClickListener(null);
        if (item.getBitmap() != null) {
            // Clear first, so a Glide load started while the view showed a file cannot later
            // overwrite this bitmap.
            Glide.clear(image);
            image.setImageBitmap(item.getBitmap());
        } else {
            Glide.with(mActivity).load(new File(item.getOriginalUri())).centerCrop().into(image);
        }
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is captured at this bind. Positions shift after a removal, so it stays
                // correct only until the grid rebinds.
                mDeleteListener.onImgItemDelete(position);
            }
        });
        return convertView;
    }
}
