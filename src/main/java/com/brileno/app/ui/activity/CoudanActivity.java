/*
 * Lists add-on products filtered by price range, and adds a tapped product to the cart with an
 * image that flies along a curve. initEvents shows the "desc" extra, wires the six price tabs to
 * onClick and loads the unfiltered list. Each tab click reloads the grid through getData with a
 * range string. The adapter's cart callback calls addcar, which plays addCartStart on the tapped
 * image only after the server reports success.
 */
package com.brileno.app.ui.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brileno.app.R;
import com.brileno.app.base.BaseMvpActivity;
import com.brileno.app.bean.PageData;
import com.brileno.app.bean.ProductBean;
import com.brileno.app.net.api.ApiDataRepository;
import com.brileno.app.net.base.ApiNetResponse;
import com.brileno.app.ui.adapter.GoodListAdapter;
import com.brileno.app.view.TitleBarView;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc 凑单页面
 */
public class CoudanActivity extends BaseMvpActivity implements View.OnClickListener {
    TextView text1, text2, text3, text4, text5, text6, desc;
    ApiDataRepository apiDataRepository = ApiDataRepository.getInstance();
    TitleBarView titleBarView;
    GoodListAdapter mGoodListAdapter;
    GridView goodlist;
    /**
     * ARGB colours: the opaque orange marks the chosen price tab and the opaque grey marks the
     * others.
     */
    public int selectcolor = 0xffFAA856;
    public int unselectcolor = 0xffAAAAAA;
    RelativeLayout rl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_coudan);
    }

    @Override
    public void initViews() {
        text1 = findViewById(R.id.text1);
        text2 = findViewById(R.id.text2);
        text3 = findViewById(R.id.text3);
        text4 = findViewById(R.id.text4);
        text5 = findViewById(R.id.text5);
        text6 = findViewById(R.id.text6);
        desc = findViewById(R.id.desc);
        titleBarView = findViewById(R.id.titlebar);
        goodlist = findViewById(R.id.goodlist);
        rl = findViewById(R.id.rl);


    }

    @Override
    public void initEvents() {
        desc.setText(getIntent().getStringExtra("desc"));

        titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        text3.setOnClickListener(this);
        text4.setOnClickListener(this);
        text5.setOnClickListener(this);
        text6.setOnClickListener(this);
        // Uses the same empty range that the first tab sends, so the initial list matches that
        // tab.
        getData("");
    }

    private void getData(String type) {
        Map<String, String> map = new HashMap<>();
        map.put("price",type);
        apiDataRepository.getCdList(map, new ApiNetResponse<PageData<ProductBean>>(getContext()) {
            @Override
            public void onSuccess(PageData<ProductBean> data) {
                // A new adapter is created on every response, which replaces both the shown list
                // and its cart callback.
                mGoodListAdapter = new GoodListAdapter(getContext(), data.getData());
                goodlist.setAdapter(mGoodListAdapter);
                mGoodListAdapter.setClickInterface(new GoodListAdapter.ClickInterface() {
                    @Override
                    public void shopcaradd(ImageView imageView, String productId, int position) {
                        // The quantity is fixed at "1" for each tap.
                        addcar(productId,"1",imageView);
                    }

                });
            }
        });
    }

    @Override
    public void onClick(View view) {
        // All six tabs are greyed first, so exactly the tapped one ends up highlighted.
        text1.setBackgroundColor(unselectcolor);
        text2.setBackgroundColor(unselectcolor);
        text3.setBackgroundColor(unselectcolor);
        text4.setBackgroundColor(unselectcolor);
        text5.setBackgroundColor(unselectcolor);
        text6.setBackgroundColor(unselectcolor);
        switch (view.getId()) {
            case R.id.text1:
                text1.setBackgroundColor(selectcolor);
                getData("");
                break;
            case R.id.text2:
                text2.setBackgroundColor(selectcolor);
                getData("0-20");
                break;
            case R.id.text3:
                text3.setBackgroundColor(selectcolor);
                getData("20-40");

                break;
            case R.id.text4:
                text4.setBackgroundColor(selectcolor);
                getData("40-60");
                break;
            case R.id.text5:
                text5.setBackgroundColor(selectcolor);
                getData("60-80");
                break;
            case R.id.text6:
                text6.setBackgroundColor(selectcolor);
                getData("80-100");
                break;
        }
    }
    /**
     * Reused buffer filled by getPosTan on each animation frame. This avoids allocating an array
     * per frame.
     */
    private float[] mCurrentPosition = new float[2];
    /**
     * 加入购物车动画
     */
    private void addCartStart(ImageView iv) {
        final ImageView goods = new ImageView(getContext());
        goods.setImageDrawable(iv.getDrawable());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
        // Added without layout rules, so the view sits at rl's top-left and its translation values
        // act as coordinates inside rl.
        rl.addView(goods, params);
// 二、计算动画开始/结束点的坐标的准备工作

        int[] parentLocation = new int[2];
        rl.getLocationInWindow(parentLocation);

        int[] startLoc = new int[2];
        iv.getLocationInWindow(startLoc);

        int[] endLoc = new int[2];
        // Integer division happens first: a width of 1080 gives 1080/8 = 135, then ×4 = 540, which
        // is the horizontal middle. The y value is 100 px past rl's bottom edge, so the image ends
        // out of view.
        endLoc[0]=rl.getWidth()/8*4;
        endLoc[1]=rl.getHeight()+100;
        // 开始掉落的商品的起始点：商品起始点-父布局起始点+该商品图片的中心点
        float startX = startLoc[0] - parentLocation[0] + iv.getWidth()/2;
        float startY = startLoc[1] - parentLocation[1] + iv.getHeight()/2;
        // 商品掉落后的终点坐标：已相对父布局，不再减父布局起始点
        float toX = endLoc[0];
        float toY = endLoc[1];
        Log.i("location ====","endLoc[]"+endLoc[0]+"  "+endLoc[1]);
        Log.i("location ====","toX[]"+toX+" toY "+toY);

        Path path = new Path();
        // The control point below shares startY, so the curve leaves the start point horizontally
        // and then bends down toward the end.
        path.moveTo(startX, startY);
        // 二阶贝塞尔曲线，x1,y1为控制点的坐标值，x2,y2为结束点的坐标值
        path.quadTo((startX + toX) / 2, startY, toX, toY);
        final PathMeasure pathMeasure = new PathMeasure(path, false);


// 三、属性动画实现（从0到运动的总长度）
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
        // Over 500 ms the animated value runs from 0 to the full curve length, and each frame
        // turns that length into a point on the curve.
        valueAnimator.setDuration(500);
// 匀速线性插值器
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 当前值是曲线上已经过的长度
                float value = (Float) animation.getAnimatedValue();
                // 根据长度得到曲线上对应点的坐标，填充到mCurrentPosition
                pathMeasure.getPosTan(value, mCurrentPosition, null);
                // 移动的商品图片（动画图片）的坐标设置为该中间点的坐标
                goods.setTranslationX(mCurrentPosition[0]);
                goods.setTranslationY(mCurrentPosition[1]);
            }
        });
// 四、开始执行动画
        valueAnimator.start();
// 五、动画结束后的处理
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 把移动的图片imageview从父布局里移除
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
    /**
     * Posts the product id and quantity to the cart API. The toast and the animation run only in
     * the success callback, so a failed request shows neither.
     */
    private void addcar(String productId, String num,ImageView imageView) {
        Map<String, String> map = new HashMap<>();
        map.put("productId", productId);
        map.put("num", num);
        apiDataRepository.addShopCar(map, new ApiNetResponse<Object>() {
            @Override
            public void onSuccess(Object data) {
                showMsg("加入购物车成功");
                addCartStart(imageView);
            }
        });
    }



}
