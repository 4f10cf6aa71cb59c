/*
 * Builds the bar in code from three text views added in order (back, title, right action), so the
 * right action is child 2. Styled attributes give the starting title, right text and back
 * visibility. Taps on the back and right views go to one optional listener.
 */
package com.brileno.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brileno.app.R;

/**
 * The screens' title bar: a back button on the left, the title in the middle and an optional
 * action on the right (attributes titleText, rightText, leftVisible).
 */
public class TitleBarView extends RelativeLayout {
    private final TextView mLeft;
    private final TextView mTitle;
    private final TextView mRight;
    private TitleBarClickListener mListener;

    public interface TitleBarClickListener {
        void leftClick();

        void rightClick();
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        // 12dp in pixels, for example 36 px at density 3. It is used as padding, and four times it
        // (48dp) as the minimum height.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setMinimumHeight(padding * 4);
        // Only the back view gets fixed text. The title and right view start empty until the
        // attributes are read.
        mLeft = addText("〈", RelativeLayout.ALIGN_PARENT_LEFT, padding);
        mTitle = addText(null, RelativeLayout.CENTER_IN_PARENT, padding);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mRight = addText(null, RelativeLayout.ALIGN_PARENT_RIGHT, padding);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBarView);
        mTitle.setText(a.getString(R.styleable.TitleBarView_titleText));
        mRight.setText(a.getString(R.styleable.TitleBarView_rightText));
        // When leftVisible is not set, the back view is shown.
        setLeftBtnVisable(a.getBoolean(R.styleable.TitleBarView_leftVisible, true));
        // The TypedArray goes back to the system here, so it must be read before this call.
        a.recycle();
        mLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before any listener is set does nothing.
                if (mListener != null) {
                    mListener.leftClick();
                }
            }
        });
        mRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.rightClick();
                }
            }
        });
    }

    /**
     * Every view gets the same 15sp black centered text, the same padding and vertical centering.
     * The rule only sets its horizontal place, and the view is returned so the caller can keep it.
     */
    private TextView addText(String text, int rule, int padding) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.BLACK);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setGravity(Gravity.CENTER);
        view.setPadding(padding, padding, padding, padding);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(rule);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(view, params);
        return view;
    }

    /**
     * There is one listener, and a new one replaces the old.
     */
    public void setOnTitleBarClickListener(TitleBarClickListener listener) {
        mListener = listener;
    }

    public void setText(String title) {
        mTitle.setText(title);
    }

    public void setRightText(String text) {
        mRight.setText(text);
    }

    /**
     * GONE removes the back view from the layout, so it takes no space.
     */
    public void setLeftBtnVisable(boolean visible) {
        mLeft.setVisibility(visible ? VISIBLE : GONE);
    }
}
