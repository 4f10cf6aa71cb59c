/*
 * Shows a paged list of time-limited sale products under a header with a banner, a sale status
 * label and a six-digit countdown. A pull down asks for page 1 and a pull up asks for the next
 * page. Each reply replaces or extends mDataLists, pushes it to the adapter, refreshes the banner
 * and label, and resets the shared timer field to the server's seconds. The first reply also
 * starts a one-second ticker whose ticks reach handler, which lowers timer and redraws the digits,
 * so later replies only change the value it counts down from.
 */
package com.brileno.app.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brileno.app.R;
import com.brileno.app.base.BaseMvpActivity;
import com.brileno.app.bean.ProductBean;
import com.brileno.app.bean.TimeShopBean;
import com.brileno.app.bean.model.HomePageIndex;
import com.brileno.app.net.api.ApiDataRepository;
import com.brileno.app.net.base.ApiNetResponse;
import com.brileno.app.ui.adapter.TimeShopAdapter;
import com.brileno.app.utils.GlideUtil;
import com.brileno.app.view.ImageCycleView;
import com.brileno.app.view.PullToRefreshLayout;
import com.brileno.app.view.PullableListView;
import com.brileno.app.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimeActivity extends BaseMvpActivity {
    ApiDataRepository apiDataRepository = ApiDataRepository.getInstance();
    PullableListView mListview;
    TitleBarView titlebar;
    PullToRefreshLayout mRefreshView;
    TimeShopAdapter mTimeShopAdapter;
    /**
     * Page to ask for next: 1 means the list is replaced, and anything higher means results are
     * appended.
     */
    int page = 1;
    /**
     * Handed to the adapter through pushData after each reply, and cleared only when page 1
     * arrives.
     */
    List<ProductBean> mDataLists = new ArrayList<>();
    View headview;
    TextView time, status;
    ImageCycleView time_slide;
    /**
     * One TextView per digit of the HH:MM:SS text, filled by both handler and onSuccess.
     */
    TextView hour1,hour2,min1,min2,s1,s2;

    /**
     * Each message takes one second off timer, stopping at zero, and redraws the digits from getTime's "HH:MM:SS"
     * text. Indexes 0-1 are hours, 3-4 minutes and 6-7 seconds; 2 and 5 are the colons.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Lowered before drawing, so the first tick after a reply already shows one second
            // less. Once it reaches zero the display stays at 00:00:00.
            if (timer > 0) timer -= 1;
            // Any exception while drawing is swallowed, which leaves the earlier digits on screen.
            try {
                hour1.setText(getTime(timer).charAt(0) + "");
                hour2.setText(getTime(timer).charAt(1) + "");
                min1.setText(getTime(timer).charAt(3) + "");
                min2.setText(getTime(timer).charAt(4) + "");
                s1.setText(getTime(timer).charAt(6) + "");
                s2.setText(getTime(timer).charAt(7) + "");
            }catch (Exception e){

            }


        }
    };
    /**
     * Seconds left. It is written by onSuccess and lowered only by handler.
     */
    int timer = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_timeshop);
    }

    @Override
    public void initViews() {
        // Inflated with no parent because it becomes a list header, not part of the activity
        // layout.
        headview= LayoutInflater.from(getContext()).inflate(R.layout.layout_timeshoptop,null);
        titlebar = findViewById(R.id.titlebar);
        time = headview.findViewById(R.id.time);
        status = headview.findViewById(R.id.status);
        time_slide = headview.findViewById(R.id.time_slide);
        hour1 = headview.findViewById(R.id.hour1);
        hour2 = headview.findViewById(R.id.hour2);
        min1 = headview.findViewById(R.id.min1);
        min2 = headview.findViewById(R.id.min2);
        s1 = headview.findViewById(R.id.s1);
        s2 = headview.findViewById(R.id.s2);
        titlebar.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        mListview = findViewById(R.id.listview);
        mRefreshView = findViewById(R.id.refresh_view);
        // The header scrolls with the product rows rather than staying fixed above them.
        mListview.addHeaderView(headview);
        mRefreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                page = 1;
                getData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                page++;
                getData();
            }
        });
        mRefreshView.autoRefresh();
    }

    @Override
    public void initEvents() {
        // The adapter is built on mDataLists, the same list that getData fills.
        mTimeShopAdapter = new TimeShopAdapter(getContext(), mDataLists);
        mListview.setAdapter(mTimeShopAdapter);
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        // The page number goes in as a string because the request map holds only strings.
        map.put("page", page + "");

        apiDataRepository.msList(map, new ApiNetResponse<TimeShopBean>() {
            @Override
            public void onFaile(String info, TimeShopBean object, Throwable throwable) {
                super.onFaile(info, object, throwable);
                // The gesture ends, and a failed later page is asked for again next time.
                if (mRefreshView != null) {
                    mRefreshView.refreshFinish(PullToRefreshLayout.FAIL);
                    mRefreshView.loadmoreFinish(PullToRefreshLayout.FAIL);
                }
                if (page > 1) page--;
            }

            @Override
            public void onSuccess(final TimeShopBean datas) {
                if (mRefreshView != null) {
                    mRefreshView.refreshFinish(PullToRefreshLayout.SUCCEED);
                    mRefreshView.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                }
                // showBanner ignores a null or empty slide list, so in that case the banner keeps
                // its last images.
                showBanner(datas.slide);

                // Page 1 replaces the list even when the reply is empty, which clears it. A later
                // page with no rows leaves the list alone and tells the user there is no more.
                if (page == 1) {
                    mDataLists.clear();
                    if (datas.list != null && datas.list.size() > 0)
                        mDataLists.addAll(datas.list);
                } else {
                    if (datas.list != null && datas.list.size() > 0)
                        mDataLists.addAll(datas.list);
                    else showMsg(R.string.has_no_more);
                }
                mTimeShopAdapter.pushData(mDataLists);

                // Codes "1", "2" and "3" each pick one of three labels. Any other code leaves the
                // previous text in place.
                switch (datas.status){
                    case "1":
                        status.setText("未开始");
                        break;
                    case "2":
                        status.setText("正在抢购");
                        break;
                    case "3":
                        status.setText("已抢完");
                        break;
                }
                // Each reply restarts the count from the server's value. setTime creates the
                // ticker only the first time, so there is never more than one.
                timer = datas.seconds;
                setTime(datas.seconds);
                // Draws the new value at once instead of waiting up to a second for the next tick.
                try {
                    hour1.setText(getTime(datas.seconds).charAt(0) + "");
                    hour2.setText(getTime(datas.seconds).charAt(1) + "");
                    min1.setText(getTime(datas.seconds).charAt(3) + "");
                    min2.setText(getTime(datas.seconds).charAt(4) + "");
                    s1.setText(getTime(datas.seconds).charAt(6) + "");
                    s2.setText(getTime(datas.seconds).charAt(7) + "");
                }catch (Exception e){
                }
            }
        });

    }
    /**
     * Hands the slides to the cycling banner, which calls displayImage to load each URL with
     * Glide. Image clicks do nothing.
     */
    public void showBanner(List<HomePageIndex.SlideBean> banners) {
        if (banners == null || banners.size() < 1) {
            return;
        }
        time_slide.setImageResources(banners, new ImageCycleView.ImageCycleViewListener() {
            @Override
            public void displayImage(String imageURL, ImageView imageView) {
                GlideUtil.showImg(getActivity(), imageURL, imageView);
            }

            @Override
            public void onImageClick(HomePageIndex.SlideBean mEntity, int postion, View imageView) {

            }
        });
    }
    /**
     * Formats a count of seconds as zero-padded HH:MM:SS. It splits the count into hours, minutes
     * and seconds, then picks the branch that pads each part below ten. For 3725: hour 1, minute
     * (3725 - 3600) / 60 = 2, second 5, giving "01:02:05". For 75: minute 1, second 15, giving
     * "00:01:15".
     */
    public   String getTime(int second) {
        if (second < 10) {
            return "00:00:" + "0" + second;
        } else {
            if (second < 60) {
                return "00:00:" + second;
            } else {
                if (second < 3600) {
                    int minute = second / 60;       //取整
                    second = second - minute * 60;  //取余
                    if (minute < 10) {
                        if (second < 10) {
                            return "00:" + "0" + minute + ":" + "0" + second;
                        } else {
                            return "00:" + "0" + minute + ":" + second;
                        }
                    } else {
                        if (second < 10) {
                            return "00:" + minute + ":" + "0" + second;
                        } else {
                            return "00:" +minute + ":" + second;
                        }
                    }
                } else {
                    int hour = second / 3600;         //取整
                    int minute = (second - hour * 3600) / 60;   //取余  
                    second = second - hour * 3600 - minute * 60;
                    if (hour < 10) {
                        if (minute < 10) {
                            if (second < 10) {
                                return "0" + hour + ":" + "0" + minute + ":" + "0" + second;
                            } else {
                                return "0" + hour + ":" + "0" + minute + ":" + second;
                            }
                        } else {
                            if (second < 10) {
                                return "0" + hour + ":" + minute + ":" + "0" + second;
                            } else {
                                return "0" + hour + ":" + minute + ":" + second;
                            }
                        }

                    } else {
                        if (minute < 10) {
                            if (second < 10) {
                                return hour + ":" + "0" + minute + ":" + "0" + second;
                            } else {
                                return hour + ":" + "0" + minute + ":" + second;
                            }
                        } else {
                            if (second < 10) {
                                return hour + ":" + minute + ":" + "0" + second;
                            } else {
                                Log.i("xugj", hour + ":" + minute + ":" + second);
                                return hour + ":" + minute + ":" + second;
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Pads 0 to 9 with one leading zero, so 7 becomes "07". Negative numbers and numbers from 10
     * up are printed as they are.
     */
    public String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10) {
            retStr = "0" + Integer.toString(i);
        } else {
            retStr = "" + i;
        }
        return retStr;
    }
    CountDownTimer countDownTimer;
    /**
     * Starts a ticker that fires every 1000 ms for 99999999 ms, about 27.8 hours, and posts an
     * empty message to handler on each tick. The ticker is created only while countDownTimer is
     * null, so repeat calls do nothing.
     */
    private void setTime(long timer) {
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(99999999, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onFinish() {
                }
            }.start();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ticker and its queued ticks go with the screen.
        if (countDownTimer != null) countDownTimer.cancel();
        handler.removeCallbacksAndMessages(null);
    }

}
