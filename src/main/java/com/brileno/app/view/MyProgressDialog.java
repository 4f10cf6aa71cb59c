package com.brileno.app.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.brileno.app.R;

/**
 * Small loading dialog: a spinner with the given title under it (a default text when the title
 * is empty). It cannot be cancelled by a touch outside.
 */
public class MyProgressDialog extends Dialog {

    public MyProgressDialog(Context context, String title) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_my_progress, null);
        TextView titleView = view.findViewById(R.id.progress_title);
        if (TextUtils.isEmpty(title)) {
            titleView.setText(R.string.progress_default_title);
        } else {
            titleView.setText(title);
        }
        setContentView(view);
        setCanceledOnTouchOutside(false);
    }
}
