/*
 * Builds the delivery-slot list: each row shows a date computed from its position and two slot
 * views coloured by the bean's time1 and time2 flags. Taps go through the Click callback set by
 * setClick, with the requested state and the row position. The adapter never changes the beans
 * itself, so the host must update the flags and call pushData for the colours to change. showState
 * is shared with SpecAdapter so both lists use the same selected and unselected colours.
 */
package com.brileno.app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brileno.app.R;
import com.brileno.app.bean.TimeSelectBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Delivery time choice. Row p is the day p + 1 from today, with a morning slot (time1, reported
 * through Click) and an afternoon slot (time2, through Click2).
 * The boolean passed is the state the slot asks for, the opposite of its current one.
 */
public class TimeAdapter extends BaseAdapter {
    /**
     * Formats as two-digit month, a dash, two-digit day and the full weekday name in the Chinese
     * locale.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd EEEE", Locale.CHINA);
    private List<TimeSelectBean> mDataList;
    private Click click;

    public void setClick(Click click) {
        this.click = click;
    }

    public void pushData(List<TimeSelectBean> mDataList) {
        this.mDataList = mDataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_time, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final TimeSelectBean bean = mDataList.get(i);
        // The date comes from the current clock on each bind, not from the bean: position 0 gives
        // tomorrow, position 2 gives three days from today. Adding to DAY_OF_MONTH rolls over
        // month and year ends.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, i + 1);
        viewHolder.date.setText(dateFormat.format(c.getTime()));
        showState(viewHolder.time1, bean.time1);
        showState(viewHolder.time2, bean.time2);
        // Listeners are replaced on every bind so a recycled row reports its current position and
        // bean. The flag is read when the tap happens, so a tap on a selected morning slot sends
        // false.
        viewHolder.time1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null) {
                    click.Click(!bean.time1, i);
                }
            }
        });
        viewHolder.time2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null) {
                    click.Click2(!bean.time2, i);
                }
            }
        });
        return view;
    }

    /** Colours a choice as selected or not; SpecAdapter colours its specs the same way. */
    static void showState(TextView tv, boolean selected) {
        // Background and text colour are both set each time, so the view fully matches the flag
        // whatever state it showed before.
        tv.setBackgroundColor(tv.getResources().getColor(selected ? R.color.adp_selected : R.color.adp_unselected));
        tv.setTextColor(tv.getResources().getColor(selected ? R.color.adp_white : R.color.adp_text_main));
    }

    /**
     * Holds the three views found once when a row is inflated; it is stored as the row's tag so
     * recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView date;
        TextView time1;
        TextView time2;

        ViewHolder(View view) {
            date = view.findViewById(R.id.date);
            time1 = view.findViewById(R.id.time1);
            time2 = view.findViewById(R.id.time2);
        }
    }

    /**
     * Implemented by the host. Both methods get the row index, which also fixes the day offset, so
     * the host can map it back to the same date.
     */
    public interface Click {
        void Click(boolean selected, int position);

        void Click2(boolean selected, int position);
    }
}
