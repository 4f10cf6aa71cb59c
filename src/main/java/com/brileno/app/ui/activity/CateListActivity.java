/*
 * Shows a category browser: a list of subcategories fetched for the category id passed in the
 * starting intent, and a grid of products for the selected subcategory. Picking a subcategory, a
 * sort tab or a search result resets to page 1 and calls getdata. getdata records the sort or
 * keyword pair, so pull-to-refresh and load-more repeat the same query with a new page. mDataLists
 * collects the products across pages and is rebuilt when page 1 arrives. Adding a product to the
 * cart from the grid plays a flying-image animation inside rl and then refreshes the cart count
 * badge on rel.
 */
package com.brileno.app.ui.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jauker.widget.BadgeView;
import com.brileno.app.MainActivity;
import com.brileno.app.R;
import com.brileno.app.base.BaseMvpActivity;
import com.brileno.app.bean.CategoryBean;
import com.brileno.app.bean.PageData;
import com.brileno.app.bean.ProductBean;
import com.brileno.app.bean.ShopCarBean;
import com.brileno.app.net.api.ApiDataRepository;
import com.brileno.app.net.base.ApiNetResponse;
import com.brileno.app.ui.adapter.CateListAdapter;
import com.brileno.app.ui.adapter.GoodListAdapter2;
import com.brileno.app.view.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CateListActivity extends BaseMvpActivity implements View.OnClickListener {
    ListView catelist;
    GridView goodlist;
    ApiDataRepository apiDataRepository = ApiDataRepository.getInstance();
    private PullToRefreshLayout ptrl;
    CateListAdapter mCateListAdapter;
    GoodListAdapter2 mGoodListAdapter;
    Intent intent;
    TextView tv_zonghe, tv_jiage, tv_youhui, tv_shaixuan, tv_search;
    /**
     * Category id from the starting intent; sent as styleId when fetching subcategories and as
     * styleId1 on every product request.
     */
    String id;
    /**
     * Page of the next product request: set to 1 whenever the query changes and incremented by
     * load more.
     */
    int page = 1;
    /**
     * styleId of the selected subcategory, sent as styleId2; it stays null until the subcategory
     * list has loaded.
     */
    String ids;
    // The sort or keyword parameter of the last request, kept for refresh and load more.
    String sortKey = "", sortValue = "";
    /**
     * Products from every page loaded so far; the whole list is pushed to the grid adapter after
     * each reply.
     */
    List<ProductBean> mDataLists = new ArrayList<>();
    /**
     * rl hosts the temporary flying image; rel is the view the cart badge is attached to.
     */
    RelativeLayout rl;
    RelativeLayout rel;
    public BadgeView mBadgeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_goodlist);
    }

    @Override
    public void initViews() {
        id = getIntent().getStringExtra("id");
        ptrl = findViewById(R.id.refresh_views);
        goodlist = findViewById(R.id.goodlist);
        catelist = findViewById(R.id.catelist);
        tv_zonghe = findViewById(R.id.zonghe);
        tv_jiage = findViewById(R.id.jiage);
        tv_youhui = findViewById(R.id.youhui);
        tv_shaixuan = findViewById(R.id.shaixuan);
        tv_search = findViewById(R.id.search);
        rl = findViewById(R.id.rl);
        rel = findViewById(R.id.rel);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Red badge with corner radius 10 drawn over rel; its text is set by getshopcarNum.
        mBadgeView = new BadgeView(this);
        mBadgeView.setBackground(10, Color.RED);
        mBadgeView.setTargetView(rel);
    }

    @Override
    public void initEvents() {
        findViewById(R.id.tocar).setOnClickListener(this);
        // Both adapters start with no data and are filled later through pushData.
        mCateListAdapter = new CateListAdapter(getContext(), null);
        catelist.setAdapter(mCateListAdapter);
        mGoodListAdapter = new GoodListAdapter2(getContext(), null);
        goodlist.setAdapter(mGoodListAdapter);
        // The grid's cart button adds one unit of the tapped product.
        mGoodListAdapter.setClickInterface(new GoodListAdapter2.ClickInterface() {
            @Override
            public void shopcaradd(ImageView iv, String id, int position) {
                addcar(id, "1", iv);
            }
        });
        // Starts the loading chain: the subcategories load first, and their reply triggers the
        // first product request.
        getstyle2();
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getContext(), SeachActivity.class);
                // Request code 1; onActivityResult does not check it.
                startActivityForResult(intent, 1);
            }
        });
        ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Pull-down reloads from the first page with the last sort or keyword.
                page = 1;
                getdata(sortKey, sortValue);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Load more asks for the next page with the same parameters, and the reply is
                // appended.
                page++;
                getdata(sortKey, sortValue);
            }
        });
        tv_zonghe.setOnClickListener(this);
        tv_youhui.setOnClickListener(this);
        tv_jiage.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, so the badge is current after returning from another screen.
        getshopcarNum();
    }

    public void getshopcarNum() {
        apiDataRepository.getShopCarList(null,
                new ApiNetResponse<PageData<ShopCarBean>>(getContext()) {
                    @Override
                    public void onSuccess(PageData<ShopCarBean> data) {
                        // The badge shows how many entries the returned cart list holds, not a sum
                        // of quantities.
                        mBadgeView.setText(data.getData().size() + "");
                    }
                });
    }



    private void getstyle2() {
        Map<String, String> map = new HashMap<>();
        // Without an id the request carries no styleId filter.
        if (!TextUtils.isEmpty(id)) {
            map.put("styleId", id);
        }
        apiDataRepository.getstyle2(map, new ApiNetResponse<List<CategoryBean>>(getContext()) {
            @Override
            public void onSuccess(final List<CategoryBean> data) {
                // On an empty list nothing is selected, ids stays unset and no product request is
                // made.
                if (data.isEmpty()) return;
                // The first subcategory is preselected and its products are loaded with no sort.
                data.get(0).select = true;
                ids = data.get(0).styleId;
                getdata("", "");
                mCateListAdapter.pushData(data);
                // The listener is attached only after the data arrives, and position indexes the
                // same data list shown by the adapter.
                catelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        for (CategoryBean categoryBean : data) {
                            categoryBean.select = false;
                        }
                        data.get(position).select = true;
                        mCateListAdapter.pushData(data);
                        ids = data.get(position).styleId;
                        // This drops the previous category's products so the grid never mixes two
                        // categories, and starts again at page 1.
                        mDataLists.clear();
                        page = 1;
                        getdata("", "");
                    }
                });
            }
        });
    }

    private void getdata(String key, String value) {
        sortKey = key;
        sortValue = value;
        Map<String, String> map = new HashMap<>();
        map.put("styleId1", id);
        map.put("styleId2", ids);
        map.put("page", page + "");
        // key must not be null; an empty key means an unsorted, unfiltered request.
        if (!key.equals("")) {
            map.put(key, value);
        }
        apiDataRepository.getGoodList(map, new ApiNetResponse<PageData<ProductBean>>(getContext()) {
            @Override
            public void onSuccess(PageData<ProductBean> data) {
                // Both finish calls are made because this one handler serves refresh and load more
                // alike.
                if (ptrl != null) {
                    ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
                    ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                }
                // page is read when the reply arrives, so a reply for page 1 replaces the list and
                // later pages append.
                if (page == 1) {
                    mDataLists.clear();
                }
                // A null or empty page leaves the collected list unchanged, but it is still pushed
                // to the adapter.
                if (data.getData() != null && data.getData().size() > 0) {
                    mDataLists.addAll(data.getData());
                }
                mGoodListAdapter.pushData(mDataLists);
            }

        });

    }



    private void getCate() {
        apiDataRepository.getCategory(null, new ApiNetResponse<List<CategoryBean>>() {
            @Override
            public void onSuccess(final List<CategoryBean> data) {
            }
        });
    }

    /**
     * Adds num units of the product; the grid always passes "1".
     */
    private void addcar(String id, String num, final ImageView iv) {
        Map<String, String> map = new HashMap<>();
        map.put("productId", id);
        map.put("num", num);
        apiDataRepository.addShopCar(map, new ApiNetResponse<Object>() {
            @Override
            public void onSuccess(Object data) {
                // On success the toast, the animation from the tapped image and the badge refresh
                // follow in that order.
                showMsg("加入购物车成功");
                addCartStart(iv);
                getshopcarNum();

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that carries an intent is treated as a search, whatever the request or result
        // code.
        if (data != null) {
            resetTvColor();
            // Highlights the filter tab orange, the same colour the sort tabs use when selected.
            tv_shaixuan.setTextColor(0xfffaa856);
            page = 1;
            getdata("keyword", data.getStringExtra("search"));
        }
    }

    /**
     * Returns all four tabs to grey before one is highlighted.
     */
    private void resetTvColor() {
        tv_jiage.setTextColor(0xff999999);
        tv_shaixuan.setTextColor(0xff999999);
        tv_youhui.setTextColor(0xff999999);
        tv_zonghe.setTextColor(0xff999999);
    }

    @Override
    public void onClick(View v) {
        // Runs for every click, so tapping the cart button leaves no tab highlighted.
        resetTvColor();
        switch (v.getId()) {
            case R.id.tocar:
                Intent intent = new Intent(getContext(), MainActivity.class);
                // Opens the main screen with position 2 as an extra.
                intent.putExtra("position",2);
                startActivity(intent);
                break;
            // Each sort tab highlights itself, restarts at page 1 and requests with its own key
            // and value pair.
            case R.id.zonghe:
                tv_zonghe.setTextColor(0xfffaa856);
                page = 1;
                getdata("zonghe", "desc");
                break;
            case R.id.youhui:
                tv_youhui.setTextColor(0xfffaa856);
                page = 1;
                getdata("youhui", "1");
                break;
            case R.id.jiage:
                tv_jiage.setTextColor(0xfffaa856);
                page = 1;
                getdata("price_type", "desc");
                break;
        }
    }

    /**
     * Reused on each animation frame as the output buffer for getPosTan.
     */
    private float[] mCurrentPosition = new float[2];

    /**
     * A 100x100 copy of the product image is added to rl and moved along a curve. All coordinates
     * are relative to rl; the start is found by subtracting rl's window position.
     */
    private void addCartStart(final ImageView iv) {
        final ImageView goods = new ImageView(getContext());
        goods.setImageDrawable(iv.getDrawable());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                100, 100);
        // With no position rules, goods sits at rl's top-left, so its translation values act as
        // coordinates inside rl.
        rl.addView(goods, params);

        //得到父布局的起始点坐标（用于辅助计算动画开始/结束时的点的坐标）
        int[] parentLocation = new int[2];
        rl.getLocationInWindow(parentLocation);

        //得到商品图片的坐标（用于计算动画开始的坐标）
        int startLoc[] = new int[2];
        iv.getLocationInWindow(startLoc);




        int[] endLoc = new int[2];
        // Integer division: a width of 1001 gives 125 * 4 = 500 rather than 500.5.
        endLoc[0] = (rl.getWidth() / 8) * 4;
        // The end point lies 100 pixels below rl's bottom edge, so the image leaves through the
        // bottom of the view.
        endLoc[1] = rl.getHeight()+100;


        // Centre of the tapped image in rl's coordinates: if iv sits at window (150, 400) with
        // size 100x100 and rl at (0, 150), the start is (200, 300).
        float startX = startLoc[0] - parentLocation[0] + iv.getWidth() / 2;
        float startY = startLoc[1] - parentLocation[1] + iv.getHeight() / 2;

        // 商品掉落后的终点坐标：已相对父布局，不再减父布局起始点
        float toX = endLoc[0];
        // With width 1080 and height 1600, toX = 540 and toY = 1700, wherever rl sits.
        float toY = endLoc[1];
        Log.i("location ====", "endLoc[]" + endLoc[0] + "  " + endLoc[1]);
        Log.i("location ====", "toX[]" + toX + " toY " + toY);

        Path path = new Path();
        path.moveTo(startX, startY);
        /**
         * 以起点与终点横坐标的中点和起点纵坐标作为控制点，这样就可以绘制成一条曲线
         */
        path.quadTo((startX + toX) / 2, startY, toX, toY);
        final PathMeasure pathMeasure = new PathMeasure(path, false);
        /**
         * 属性动画实现（从0到贝塞尔曲线的长度之间进行插值计算，获取中间过程的距离值）
         */
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
        // Lasts 500 ms.
        valueAnimator.setDuration(500);
        // 匀速线性插值器
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 当插值计算进行时，获取中间的每个值，
                // 这里这个值是中间过程中的曲线长度（下面根据这个值来得出中间点的坐标值）
                float value = (Float) animation.getAnimatedValue();
                // 获取当前点坐标封装到mCurrentPosition
                // boolean getPosTan(float distance, float[] pos, float[] tan) ：
                // 传入一个距离distance(0<=distance<=getLength())，然后会计算当前距离的坐标点和切线，pos会自动填充上坐标。
                pathMeasure.getPosTan(value, mCurrentPosition, null);//mCurrentPosition此时就是中间距离点的坐标值
                // 移动的商品图片（动画图片）的坐标设置为该中间点的坐标
                goods.setTranslationX(mCurrentPosition[0]);
                // The image's top-left corner, not its centre, follows the curve.
                goods.setTranslationY(mCurrentPosition[1]);
            }
        });
        // 开始执行动画
        valueAnimator.start();
        // 动画结束后的处理
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 移除图片
                rl.removeView(goods);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

}
