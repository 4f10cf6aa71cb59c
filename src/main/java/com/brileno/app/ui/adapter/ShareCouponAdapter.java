/*
 * Lists shareable coupons in a RecyclerView, showing each coupon's amount and whether it is
 * general or designated, with a claim area on each card. bind replaces the list and redraws every
 * card. A tap on the claim area reports the card's position and coupon id to the owner's
 * ClickInterface, which carries out the claim.
 */
package com.brileno.app.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brileno.app.R;
import com.brileno.app.bean.ShareCouponBean;

import java.util.ArrayList;
import java.util.List;

public class ShareCouponAdapter extends RecyclerView.Adapter<ShareCouponAdapter.ViewHolder> {
    private List<ShareCouponBean> mData = new ArrayList<>();
    private Activity mActivity;

    /**
     * Called without a null check, so it must be set before any claim area is tapped.
     */
    public ClickInterface clickInterface;

    public void setClickInterface(ClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }

    public ShareCouponAdapter(Activity activity) {
        this.mActivity = activity;

    }


    /**
     * Replaces the list reference and calls notifyDataSetChanged, so every visible card is rebound
     * with the new data.
     */
    public void bind(List<ShareCouponBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sharecoupon, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The amount gets a 元 suffix; for example money 10 becomes "10元".
        holder.mon.setText(mData.get(position).money + "元");

        // type 1 is labelled a general coupon, and every other value, including 0, gets the
        // designated-coupon label.
        if (mData.get(position).type == 1) {
            holder.quantype.setText("通用券");
        } else {

            holder.quantype.setText("指定券");

        }

        holder.lingqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // quanId is turned into a String by concatenating an empty string, and position is
                // the index captured when this card was bound.
                clickInterface.addq(position, mData.get(position).quanId + "");


            }
        });

    }


    @Override
    public int getItemCount() {
        return mData.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mon, quantype;
        RelativeLayout lingqu;

        public ViewHolder(View view) {
            super(view);
            quantype = view.findViewById(R.id.quantype);
            mon = view.findViewById(R.id.mon);

            lingqu = view.findViewById(R.id.lingqu);

        }
    }

    public interface ClickInterface {

        void addq(int position, String quanId);

    }
}
