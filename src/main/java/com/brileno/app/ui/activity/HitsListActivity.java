/*
 * Shows a grid of products for the list type given in the intent and lets a logged-in user add one
 * to the cart through a bottom popup. The popup lets the user pick a spec, set a count, toggle the
 * favourite flag and open the cart. Choosing a spec, by drawing the selected tag or clicking one,
 * writes the shared spec_id, spec_name and sell_price fields, and addcar reads spec_id when it
 * sends the request. After the server confirms the add, an image flies along a curve to the cart
 * icon, the badge count is fetched again and the popup closes. Favouriting keeps a product's
 * collectId in step with the server, using "0" for not collected.
 */
package com.brileno.app.ui.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jauker.widget.BadgeView;
import com.brileno.app.MainActivity;
import com.brileno.app.R;
import com.brileno.app.base.BaseMvpActivity;
import com.brileno.app.bean.CollectIdBean;
import com.brileno.app.bean.GoodDetilBean;
import com.brileno.app.bean.ProductBean;
import com.brileno.app.bean.SpecialOfferListBean;
import com.brileno.app.net.api.ApiDataRepository;
import com.brileno.app.net.base.ApiNetResponse;
import com.brileno.app.ui.adapter.LikeGoodAdapter;
import com.brileno.app.ui.adapter.SpecAdapter;
import com.brileno.app.bean.PageData;
import com.brileno.app.bean.ShopCarBean;
import com.brileno.app.utils.AllUtils;
import com.brileno.app.utils.GlideUtil;
import com.brileno.app.utils.LoginUtils;
import com.brileno.app.utils.SharedPreferenceUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HitsListActivity extends BaseMvpActivity {

    /**
     * A single repository instance shared by every request in this screen.
     */
    ApiDataRepository apiDataRepository = ApiDataRepository.getInstance();
    ImageView back;
    ImageView seach;
    EditText seach_edit;
    GridView goodlist;
    LikeGoodAdapter likeGoodAdapter;
    List<ProductBean> list = new ArrayList<>();
    RelativeLayout rl;
    public static final int SEACRCH_CODE = 21;
    TagAdapter mTagAdapter;
    private View popView;
    PopupWindow popupWindow;
    /**
     * Holds the spec last drawn as selected or clicked in the popup. addcar sends spec_id, so the
     * request uses whichever spec was highlighted last.
     */
    String spec_id, spec_name, sell_price;
    SpecAdapter mSpecAdapter;
    /**
     * A reused buffer. getPosTan writes the current x and y on the animation path into it on each
     * frame.
     */
    private float[] mCurrentPosition = new float[2];
    private String type;
    private String title;
    TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_hits);
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        title = intent.getStringExtra("title");
        tv_title.setText(title);
        // The request is asynchronous, and its list goes straight to likeGoodAdapter when it
        // succeeds.
        getdata(type);
    }

    @Override
    public void initViews() {
        back = findViewById(R.id.back);
        seach = findViewById(R.id.seach);
        seach_edit = findViewById(R.id.seach_edit);
        goodlist = findViewById(R.id.goodlist);
        rl = findViewById(R.id.rl);
        tv_title = findViewById(R.id.tv_title);

    }

    @Override
    public void initEvents() {
        likeGoodAdapter = new LikeGoodAdapter(getContext(), list);
        goodlist.setAdapter(likeGoodAdapter);
        likeGoodAdapter.setClickInterface(new LikeGoodAdapter.ClickInterface() {

            @Override
            public void shopcaradd(ImageView imageView, int position, String id) {
                // The product is read back from the adapter, so position must index the list that
                // the adapter holds right now.
                ProductBean productBean = (ProductBean) likeGoodAdapter.getItem(position);
                if (LoginUtils.isLogined(getContext())) {

                    // Only the first spec's stock is checked. A store_count of "0" shows a
                    // sold-out message and opens no popup.
                    if (productBean.getSpecs().get(0).store_count.equals("0")) {
                        showMsg("已售罄");
                    } else {
                        pop(productBean, imageView, "1");
                    }
                } else {
                    // Not logged in: only a message is shown and nothing is requested.
                    showMsg("您还没有登录");
                }

            }


        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void getdata(String type) {

        Map<String, Object> map = new HashMap<>();

        map.put("type", type);

        apiDataRepository.renqiList(map, new ApiNetResponse<SpecialOfferListBean>() {
            @Override
            public void onSuccess(SpecialOfferListBean data) {
                // The whole result list is handed to pushData. Nothing is kept in the list field
                // here.
                likeGoodAdapter.pushData(data.getList());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    // 加入购物车动画
    private void addCartStart(Button mAddTv, final RelativeLayout mMainRly, final View toshop, final RelativeLayout relativeLayout) {
        // Flies a 50×50 image from the add button to the cart icon inside the popup's root layout.
        // When it lands, it fetches the cart count into a new badge and closes the popup.
        final ImageView goods = new ImageView(getContext());
        goods.setImageDrawable(getResources().getDrawable(R.mipmap.sign));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(50, 50);
        // Added at the layout's origin, so the path coordinates below can be used directly as
        // translations.
        mMainRly.addView(goods, lp);
        // 获取 根View 坐标
        int[] mainLocation = new int[2];
        mMainRly.getLocationInWindow(mainLocation);

        // 将商品图片移动到起始位置
        int[] startLoc = new int[2];
        mAddTv.getLocationInWindow(startLoc);
        // All positions are made relative to mMainRly by subtracting its window location. For
        // example, a button at window x 300 with width 100 in a layout at x 0 starts at x 350, its
        // centre.
        float startX = startLoc[0] - mainLocation[0] + mAddTv.getWidth() / 2;
        float startY = startLoc[1] - mainLocation[1] + mAddTv.getHeight() / 2;

        // 商品掉落后的终点坐标
        int[] endLoc = new int[2];
        toshop.getLocationInWindow(endLoc);
        // The end point is the top-left corner of the cart icon, not its centre.
        float toX = endLoc[0] - mainLocation[0];
        float toY = endLoc[1] - mainLocation[1];
        Log.i("location ====", "endLoc[]" + endLoc[0] + "  " + endLoc[1]);
        Log.i("location ====", "toX[]" + toX + " toY " + toY);

        // 开始掉落动画
        final Path path = new Path();
        path.moveTo(startX, startY);
        // A quadratic curve whose control point lies midway in x and 300 px above the start. For
        // example, from (350, 800) to (500, 100), the control point is (425, 500), which gives an
        // arc.
        path.quadTo((startX + toX) / 2, startY - 300, toX, toY);
        final PathMeasure mPathMeasure = new PathMeasure(path, false);

        // 属性动画
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        // Animating from 0 to the path length with a linear interpolator moves the image at
        // constant speed, covering the whole arc in 500 ms.
        valueAnimator.setDuration(500);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // 获取当前点坐标
                float value = (float) valueAnimator.getAnimatedValue();
                mPathMeasure.getPosTan(value, mCurrentPosition, null);
                // Translation rather than layout position moves the image, because it sits at (0,
                // 0) in mMainRly.
                goods.setTranslationX(mCurrentPosition[0]);
                goods.setTranslationY(mCurrentPosition[1]);
            }
        });

        valueAnimator.start();
        final BadgeView mBadgeView = new BadgeView(getContext());
        // 动画结束后的处理
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removes the temporary image, then attaches a fresh badge to the given layout
                // before its count arrives.
                mMainRly.removeView(goods);
                mBadgeView.setBackground(10, Color.RED);
                mBadgeView.setTargetView(relativeLayout);

                // 改变购物车数量
                Map<String, Object> map = new HashMap<>();
                map.put("memberId", SharedPreferenceUtil.getSharedStringData(getActivity(), "memberId"));

                apiDataRepository.getShopCarList(map, new ApiNetResponse<PageData<ShopCarBean>>() {
                    @Override
                    public void onSuccess(PageData<ShopCarBean> data) {
                        // The badge shows the total count from the cart-list response.
                        mBadgeView.setText("" + data.getCount());
                        // Closes whichever popup the latest pop call stored in the field.
                        popupWindow.dismiss();
                    }

                });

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
     * Sends the product id, the count text and the current spec_id. The animation starts only
     * after the server reports success, using views from the open popup.
     */
    private void addcar(String good_id, String count, final Button button, final RelativeLayout add, final
    View toshopcar, final RelativeLayout relativeLayout) {

        Map<String, Object> map = new HashMap<>();
        map.put("productId", good_id);
        map.put("num", count);
        map.put("specsId", spec_id);

        apiDataRepository.addShopCar(map, new ApiNetResponse<Object>() {
            @Override
            public void onSuccess(Object data) {
                showMsg("加入购物车成功");
                addCartStart(button, add, toshopcar, relativeLayout);
            }
        });
    }

    /**
     * Builds the popup for one product and wires every control in it. Each call replaces popView
     * and popupWindow, which later callbacks read.
     */
    private void pop(final ProductBean productBean, ImageView view, String id) {
        popView = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_goodspec_1, null);
        ImageView goodimg = popView.findViewById(R.id.goodimg);
        final TextView pop_goodprice = popView.findViewById(R.id.pop_goodprice);
        final TextView pop_goodguige = popView.findViewById(R.id.pop_goodguige);
        final TextView yixuan = popView.findViewById(R.id.yixuan);
        final TagFlowLayout fl = popView.findViewById(R.id.flowLayout);
        RelativeLayout jian = popView.findViewById(R.id.shopcar_jian);
        RelativeLayout jia = popView.findViewById(R.id.shopcar_jia);
        final RelativeLayout view_r = popView.findViewById(R.id.view_r);
        final TextView num = popView.findViewById(R.id.shopcar_num);
        final Button addcar = popView.findViewById(R.id.addcar);
        final ImageView shoucang = popView.findViewById(R.id.shoucang);
        final ImageView toshopcar = popView.findViewById(R.id.toshopcar);
        final RelativeLayout rel_bag = popView.findViewById(R.id.rel_bag);
        BadgeView badgeView;
        // This badge on the popup's cart icon is filled asynchronously with the current cart
        // count.
        badgeView = new BadgeView(getContext());
        badgeView.setBackground(10, Color.RED);
        badgeView.setTargetView(rel_bag);

        Map<String, Object> map = new HashMap<>();
        map.put("memberId", SharedPreferenceUtil.getSharedStringData(getActivity(), "memberId"));

        apiDataRepository.getShopCarList(map, new ApiNetResponse<PageData<ShopCarBean>>() {
            @Override
            public void onSuccess(PageData<ShopCarBean> data) {
                badgeView.setText("" + data.getCount());
            }
        });
        GlideUtil.showImg(getContext(), productBean.getList_img(), goodimg);
        toshopcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the popup before opening MainActivity with position 2.
                popupWindow.dismiss();
                Intent i = new Intent(getContext(), MainActivity.class);
                i.putExtra("position", 2);
                startActivity(i);
            }
        });


        // A collectId of "0" means not collected, and the icon is chosen from that.
        if (productBean.getCollectId().equals("0")) {
            shoucang.setImageResource(R.drawable.sc_false);
        } else {
            shoucang.setImageResource(R.drawable.sc_true);
        }
        shoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads collectId on each click, so the toggle follows updates made by the add
                // and delete callbacks.
                if (productBean.getCollectId().equals("0")) {
                    addcollection(productBean, shoucang);
                } else {
                    delcollection(productBean, shoucang);
                }
            }
        });


        popView.findViewById(R.id.lin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count text must parse as an integer. At 3 a click gives 2. At 1 or 0 nothing
                // changes, so the count never drops below its current value of 1 or 0.
                int i = Integer.parseInt(num.getText().toString());
                if (i == 0 || i == 1) {
                } else if (i >= 1) {
                    i--;
                    num.setText("" + i);
                }
            }
        });
        jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = Integer.parseInt(num.getText().toString());
                // There is no upper limit. Each click adds one, for example 5 becomes 6.
                i++;
                num.setText("" + i);
            }
        });

        addcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the count text at click time, so the number sent is whatever the buttons
                // last displayed.
                addcar(productBean.productId, num.getText().toString(), addcar, view_r, toshopcar, rel_bag);
            }
        });
        //规格类别
        for (GoodDetilBean.Specs specs : productBean.specs) {
            specs.select = false;
        }
        productBean.specs.get(0).select = true;

        final LayoutInflater mInflater = LayoutInflater.from(getContext());
        mTagAdapter = new TagAdapter(productBean.specs) {

            TextView tv;

            @Override
            public View getView(FlowLayout parent, int position, Object o) {

                tv = (TextView) mInflater.inflate(R.layout.item_search,
                        fl, false);
                tv.setText(productBean.specs.get(position).specs_name);

                // Drawing the selected tag also writes the shared spec fields and the price and
                // spec labels, so a freshly shown popup already holds spec_id for the first spec.
                if (productBean.specs.get(position).select == true) {
                    tv.setTextColor(getResources().getColor(R.color.text_spec));
                    tv.setBackgroundResource(R.drawable.bg_spec_s);
                    spec_id = productBean.specs.get(position).specsId;
                    spec_name = productBean.specs.get(position).specs_name;
                    sell_price = productBean.specs.get(position).sell_price;
                    yixuan.setText("已选:" + spec_name);
                    pop_goodprice.setText("¥" + sell_price);
                    pop_goodguige.setText(spec_name);
                } else {
                    tv.setTextColor(getResources().getColor(R.color.text_blank));
                    tv.setBackgroundResource(R.drawable.bg_spec_n);
                }

                return tv;
            }
        };

        fl.setAdapter(mTagAdapter);

        fl.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // A click updates the shared fields and labels, moves the select flag to this tag
                // and redraws all tags. Returning true marks the click as handled.
                spec_id = productBean.specs.get(position).specsId;
                spec_name = productBean.specs.get(position).specs_name;
                sell_price = productBean.specs.get(position).sell_price;
                yixuan.setText("已选:" + spec_name);
                pop_goodprice.setText("¥" + sell_price);
                pop_goodguige.setText(spec_name);
                for (GoodDetilBean.Specs specs : productBean.specs) {
                    specs.select = false;
                }
                productBean.specs.get(position).select = true;
                mTagAdapter.notifyDataChanged();

                return true;
            }
        });
        // The labels are filled from the first spec straight away, matching the default selection.
        pop_goodprice.setText("¥" + productBean.specs.get(0).sell_price);
        pop_goodguige.setText(productBean.specs.get(0).specs_name);
        yixuan.setText("已选:" + productBean.specs.get(0).specs_name);
        // A focusable popup with a transparent background is shown at the bottom. The window is
        // dimmed to 0.5 alpha, and the dismiss listener restores it to 1.
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.dialogAnim);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(
                new ColorDrawable(Color.parseColor("#00000000")));
        AllUtils.backgroundAlpha(0.5f, getActivity().getWindow());
        popupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                AllUtils.backgroundAlpha(1f, getActivity().getWindow());
            }
        });


    }


    /**
     * Sends the product id. On success it shows the filled icon and stores the server's collectId
     * on the product, so the next click deletes it.
     */
    private void addcollection(ProductBean productBean, final ImageView view) {
        Map<String, Object> map = new HashMap<>();
        map.put("productId", productBean.productId);

        apiDataRepository.addCollection(map, new ApiNetResponse<CollectIdBean>() {
            @Override
            public void onSuccess(CollectIdBean data) {
                showMsg("收藏成功");
                view.setImageResource(R.drawable.sc_true);
                productBean.setCollectId(data.getCollectId());
            }
        });
    }

    /**
     * Sends the stored collectId. On success it resets the product to "0", so the next click adds
     * it again.
     */
    private void delcollection(ProductBean productBean, final ImageView view) {
        Map<String, Object> map = new HashMap<>();
        map.put("collectIds", productBean.getCollectId());

        apiDataRepository.delCollection(map, new ApiNetResponse<Object>() {
            @Override
            public void onSuccess(Object data) {
                showMsg("取消收藏成功");
                view.setImageResource(R.drawable.sc_false);
                productBean.setCollectId("0");
            }
        });
    }
}
