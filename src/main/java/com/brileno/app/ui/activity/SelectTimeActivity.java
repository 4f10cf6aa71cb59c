/*
 * Offers three upcoming days, each with a morning and an afternoon delivery slot, and returns the
 * picked one to the caller. The list holds three blank TimeSelectBean rows. A tap on either slot
 * clears every flag, sets the tapped one and repushes the list, so at most one slot is set at a
 * time. The confirm button turns the set flag's row index into a date through time1, pairs it with
 * a fixed time range, and finishes with result code 3. With nothing picked, the returned Intent
 * carries no extras.
 */
package com.brileno.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.brileno.app.R;
import com.brileno.app.base.BaseMvpActivity;
import com.brileno.app.bean.TimeSelectBean;
import com.brileno.app.ui.adapter.TimeAdapter;
import com.brileno.app.view.TitleBarView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class SelectTimeActivity extends BaseMvpActivity {
    TitleBarView titlebar;
    ListView listView;
    Button enter;
    TimeAdapter timeAdapter;
    /**
     * Row j stands for the day j + 1 days after today; its time1 flag marks the morning slot and
     * time2 the afternoon one.
     */
    List<TimeSelectBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_selecttime);
    }

    @Override
    public void initViews() {
        // Exactly three rows, so the offered dates run from tomorrow to three days ahead.
        list.add(new TimeSelectBean());
        list.add(new TimeSelectBean());
        list.add(new TimeSelectBean());
        listView = findViewById(R.id.listview);
        enter = findViewById(R.id.enter);
        titlebar = findViewById(R.id.titlebar);
        timeAdapter = new TimeAdapter();
        listView.setAdapter(timeAdapter);
        timeAdapter.pushData(list);
        timeAdapter.setClick(new TimeAdapter.Click() {
            @Override
            public void Click(boolean checked, int position) {
                // Clearing both flags on every row first keeps the choice exclusive across days
                // and slots.
                for (TimeSelectBean b : list) {
                    b.time1 = false;
                    b.time2 = false;
                }
                list.get(position).time1 = true;
                timeAdapter.pushData(list);
            }

            @Override
            public void Click2(boolean checked, int position) {
                for (TimeSelectBean b : list) {
                    b.time1 = false;
                    b.time2 = false;
                }
                list.get(position).time2 = true;
                timeAdapter.pushData(list);
            }
        });
        titlebar.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
    }

    @Override
    public void initEvents() {
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                // Index j maps to day offset j + 1: row 0 gives tomorrow's date, row 2 the date
                // three days ahead.
                for (int j = 0; j < list.size(); j++) {
                    if (list.get(j).time1) {
                        i.putExtra("pei_date", time1(j + 1));
                        i.putExtra("pei_time", "9:30-12:00");
                    }
                    if (list.get(j).time2) {
                        i.putExtra("pei_date", time1(j + 1));
                        i.putExtra("pei_time", "15:30-17:00");
                    }
                }
                setResult(3, i);
                finish();
            }
        });
    }

    /**
     * Static, so shared by every instance; time1 and time2 overwrite them on each call and read
     * them back before returning.
     */
    private static String mYear;
    private static String mMonth;
    private static String mDay;
    private static String mWay;

    /**
     * Uses Calendar's DAY_OF_WEEK, 1 for Sunday through 7 for Saturday, for the date n days from
     * now, maps it to a single character and prefixes it with "周".
     */
    public String time2(int n) {
        final Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, n);
        // The fields read below are recomputed for the same instant in GMT+8, so near midnight
        // they can differ from the device's local date.
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        mYear = String.valueOf(c.get(Calendar.YEAR)); // 获取当前年份
        mMonth = String.valueOf(c.get(Calendar.MONTH) + 1);// 获取当前月份
        mDay = String.valueOf(c.get(Calendar.DAY_OF_MONTH));// 获取当前月份的日期号码
        mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
        if ("1".equals(mWay)) {
            mWay = "日";
        } else if ("2".equals(mWay)) {
            mWay = "一";
        } else if ("3".equals(mWay)) {
            mWay = "二";
        } else if ("4".equals(mWay)) {
            mWay = "三";
        } else if ("5".equals(mWay)) {
            mWay = "四";
        } else if ("6".equals(mWay)) {
            mWay = "五";
        } else if ("7".equals(mWay)) {
            mWay = "六";
        }
        return "周" + mWay;
    }
    /**
     * Builds a year-month-day string for the date n days from now; e.g. month 3 and day 5 give
     * year + "-03-5".
     */
    public String time1(int n) {
        final Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, n);
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        mYear = String.valueOf(c.get(Calendar.YEAR)); // 获取当前年份
        mMonth = String.valueOf(c.get(Calendar.MONTH) + 1);// 获取当前月份
        mDay = String.valueOf(c.get(Calendar.DAY_OF_MONTH));// 获取当前月份的日期号码
        mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
        if ("1".equals(mWay)) {
            mWay = "日";
        } else if ("2".equals(mWay)) {
            mWay = "一";
        } else if ("3".equals(mWay)) {
            mWay = "二";
        } else if ("4".equals(mWay)) {
            mWay = "三";
        } else if ("5".equals(mWay)) {
            mWay = "四";
        } else if ("6".equals(mWay)) {
            mWay = "五";
        } else if ("7".equals(mWay)) {
            mWay = "六";
        }
        // Only the month gets a leading zero: "3" becomes "03" while "12" passes unchanged; the
        // day is never padded.
        if (new BigDecimal(mMonth).doubleValue() < 10) {
            return mYear + "-0" + mMonth + "-" + mDay;
        } else {
            return mYear + "-" + mMonth + "-" + mDay;
        }

    }
}
