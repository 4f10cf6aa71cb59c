/*
 * Builds and at once shows a full-width PopupWindow at the bottom of the given window, dimming the
 * window to half alpha through AllUtils until the pop-up closes. Each close path, whether a
 * button, a tap outside or the back key, goes through the dismiss listener, which restores full
 * alpha. The camera and album buttons close the pop-up first, then call the OnClickPhoto set with
 * setOnClickPhoto. The pop-up is already showing when the constructor returns, so the listener
 * should be set right after construction.
 */
package com.brileno.app.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;

import com.brileno.app.R;
import com.brileno.app.utils.AllUtils;

/**
 * Bottom pop-up for adding a picture, shown as soon as it is built. Its buttons call
 * OnClickPhoto.OnClickCamera (the "拍照" camera button) and OnClickPhoto.OnClickAlbum (the
 * "从相册选择" album button); "取消" only closes it. The window is dimmed while it is open.
 */
public class GetPhotoPop {

    public interface OnClickPhoto {
        void OnClickCamera();

        void OnClickAlbum();
    }

    private final PopupWindow mPopupWindow;
    private final Window mWindow;
    private OnClickPhoto mOnClickPhoto;

    public GetPhotoPop(Activity activity, Window window) {
        mWindow = window;
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_get_photo, null);
        // Focusable true lets a tap outside or the back key close the pop-up.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable, even a transparent one, is what lets outside taps dismiss a
        // PopupWindow on older Android versions.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                AllUtils.backgroundAlpha(1f, mWindow);
            }
        });
        view.findViewById(R.id.pop_photo_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first runs the dismiss listener, so the dim is lifted before the
                // callback starts the next step.
                mPopupWindow.dismiss();
                // A tap before setOnClickPhoto only closes the pop-up.
                if (mOnClickPhoto != null) {
                    mOnClickPhoto.OnClickCamera();
                }
            }
        });
        view.findViewById(R.id.pop_photo_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                if (mOnClickPhoto != null) {
                    mOnClickPhoto.OnClickAlbum();
                }
            }
        });
        view.findViewById(R.id.pop_photo_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        // The dim is applied just before showing and undone by the dismiss listener.
        AllUtils.backgroundAlpha(0.5f, mWindow);
        mPopupWindow.showAtLocation(window.getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void setOnClickPhoto(OnClickPhoto onClickPhoto) {
        mOnClickPhoto = onClickPhoto;
    }
}
