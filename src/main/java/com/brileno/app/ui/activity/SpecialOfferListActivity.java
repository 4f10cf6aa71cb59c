/*
 * Shows a searchable grid of special-offer products and lets a logged-in user pick a spec and
 * quantity in a bottom popup, add the product to the cart, and toggle it as a favourite. Searches
 * come from the search button, the keyboard search action, a sticky EventBus String, or the
 * default keyword at startup, and each one goes through getdata into the grid adapter. Tapping a
 * product's cart icon opens pop. The popup's spec tags write spec_id, spec_name and sell_price
 * into shared fields, and addcar then sends spec_id. After a successful add, addCartStart flies a
 * small icon to the cart, refreshes the cart badge and dismisses popupWindow.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Views are found in initViews and wired in initEvents. The popup and the animation share state
 * through the popupWindow, spec and mCurrentPosition fields.
 */
public class SpecialOfferListActivity extends BaseMvpActivity {
    GridView goodlist;

    LikeGoodAdapter likeGoodAdapter;

    ImageView back;
    ImageView seach;
    EditText seach_edit;

    TagAdapter mTagAdapter;

    SpecAdapter mSpecAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_special_offer);
        // A sticky String event that was already posted is delivered during register and runs
        // FragmentButtonClicked, which writes to seach_edit. The views therefore have to be found
        // by the time this call runs.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initViews() {
        back = findViewById(R.id.back);
        seach = findViewById(R.id.seach);
        seach_edit = findViewById(R.id.seach_edit);
        goodlist = findViewById(R.id.goodlist);
        rl = findViewById(R.id.rl);
    }

    @Override
    public void initEvents() {
        // list is a field initializer declared at the bottom of the class, so it is already a
        // non-null empty list here. The grid starts empty until getdata's first response arrives.
        likeGoodAdapter = new LikeGoodAdapter(getContext(), list);
        goodlist.setAdapter(likeGoodAdapter);
        likeGoodAdapter.setClickInterface(new LikeGoodAdapter.ClickInterface() {
            @Override
            public void shopcaradd(ImageView imageView, int position, String id) {
                // Only the first spec's stock is checked. A store_count of exactly "0" counts as
                // sold out, and any other string opens the popup. This requires getSpecs() to have
                // at least one entry.
                ProductBean productBean = (ProductBean) likeGoodAdapter.getItem(position);
                if (LoginUtils.isLogined(getContext())) {
                    if (!productBean.getSpecs().get(0).store_count.equals("0")) {
                        pop(productBean, imageView, "1");
                    } else {
                        showMsg("已售罄");
                    }
                } else {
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

        seach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the button and the keyboard's search action send whatever text is in the
                // box, including an empty string.
                getdata(seach_edit.getText().toString());
            }
        });
        seach_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getdata(seach_edit.getText().toString());
                    return true;
                }
                return false;
            }
        });
        // The grid first loads with this fixed keyword. A sticky keyword delivered in onCreate can
        // also trigger a request, and the two responses each push their own list.
        getdata("特价");
    }

    /**
     * The request always sends type "2" with the given keyword. The result list is handed straight
     * to the adapter.
     */
    private void getdata(String keyword) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "2");
        map.put("keyword", keyword);
        apiDataRepository.renqiList(map, new ApiNetResponse<SpecialOfferListBean>() {
            @Override
            public void onSuccess(SpecialOfferListBean result) {
                likeGoodAdapter.pushData(result.getList());
            }
        });
    }

    public static final int SEACRCH_CODE = 21;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This unregisters the register call made in onCreate, so sticky events are no longer
        // delivered to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Keyword events from elsewhere fill the search box and run the same search the button would,
     * so the box always shows the keyword behind the current list.
     */
    @Subscribe(sticky = true)
    public void FragmentButtonClicked(String keyword) {
        seach_edit.setText(keyword);
        getdata(keyword);
    }

    /**
     * This two-element buffer (x, y) is reused on every animation frame by PathMeasure.getPosTan,
     * so no new array is made per frame.
     */
    private float[] mCurrentPosition = new float[2];

    RelativeLayout rl;

    /**
     * Flies a 50x50 icon from the centre of the add button to the cart icon along a curve, and
     * afterwards refreshes the cart count badge. All coordinates are taken in window space and
     * then made relative to mMainRly, which is the layer the icon is added to.
     */
    private void addCartStart(Button addcar, RelativeLayout mMainRly, View toshopcar, RelativeLayout rel_bag) {
        ImageView goods = new
                ImageView(getContext());
        goods.setImageDrawable(getResources().getDrawable(R.mipmap.sign));

        // The icon is added with plain RelativeLayout params, so it sits at the parent's top-left
        // corner. Translation values are therefore the same as coordinates inside mMainRly.
        mMainRly.addView(goods, new RelativeLayout.LayoutParams(50, 50));

        int[] parentLocation = new int[2];
        mMainRly.getLocationInWindow(parentLocation);

        int[] startLoc = new int[2];
        addcar.getLocationInWindow(startLoc);

        int[] endLoc = new int[2];
        toshopcar.getLocationInWindow(endLoc);

        // Subtracting the parent's window position gives coordinates local to mMainRly. Adding
        // half the width and height moves the start point to the button's centre.
        float startX = startLoc[0] - parentLocation[0] + addcar.getWidth() / 2;
        float startY = startLoc[1] - parentLocation[1] + addcar.getHeight() / 2;

        // Unlike the start point, the end point is the cart icon's top-left corner, not its
        // centre.
        float toX = endLoc[0] - parentLocation[0];
        float toY = endLoc[1] - parentLocation[1];

        Log.i("location ====", "endLoc[]" + endLoc[0] + "  " + endLoc[1]);
        Log.i("location ====", "toX[]" + toX + " toY " + toY);

        Path path = new Path();
        path.moveTo(startX, startY);

        // The control point sits at the horizontal midpoint and 300 px above the start, which
        // makes the path arc upward. For example, a start of (100, 800) and an end of (600, 200)
        // give a control point of (350, 500).
        path.quadTo((startX + toX) / 2, startY - 300, toX, toY + 0);
        final PathMeasure mPathMeasure = new PathMeasure(path, false);
        // The animator runs over distance along the path rather than over time fractions. With the
        // linear interpolator, the icon moves at a constant speed along the arc for 500 ms.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        valueAnimator.setDuration(500);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 获取当前点坐标封装到mCurrentPosition
                float value = (Float) animation.getAnimatedValue();
                mPathMeasure.getPosTan(value, mCurrentPosition, null);
                // 设置图片的xy坐标
                goods.setTranslationX(mCurrentPosition[0]);
                goods.setTranslationY(mCurrentPosition[1]);
            }
        });

        valueAnimator.start();
        // A new badge is made for each add. It is attached to rel_bag only when the animation
        // ends.
        BadgeView mBadgeView = new BadgeView(getContext());
        // The listener is added after start(), which works because the end callback only fires on
        // a later frame.
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The flying icon is removed before the count request is made. The popup is
                // dismissed only when the cart list request succeeds, so on failure it stays open.
                mMainRly.removeView(goods);
                mBadgeView.setBackground(10, Color.RED);
                mBadgeView.setTargetView(rel_bag);
                Map<String, String> map = new HashMap<>();
                map.put("memberId", SharedPreferenceUtil.getSharedStringData(getActivity(), "memberId"));
                apiDataRepository.getShopCarList(map, new ApiNetResponse<PageData<ShopCarBean>>() {
                    @Override
                    public void onSuccess(PageData<ShopCarBean> result) {
                        // The badge shows the total count the server returns, not a local
                        // increment.
                        mBadgeView.setText(result.getCount() + "");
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
     * The spec sent is read from the spec_id field, not passed in. spec_id holds whichever spec
     * the popup last rendered as selected or the user last tapped, so this should only be called
     * from the popup that pop opened.
     */
    private void addcar(String productId, String num, Button addcar, RelativeLayout mMainRly, View toshopcar, RelativeLayout rel_bag) {
        Map<String, String> map = new HashMap<>();
        map.put("productId", productId);
        map.put("num", num);
        map.put("specsId", spec_id);
        apiDataRepository.addShopCar(map, new ApiNetResponse<Object>() {
            @Override
            public void onSuccess(Object result) {
                showMsg("加入购物车成功");
                // The animation runs only after the server confirms the add, so the badge refresh
                // inside it reflects the new item.
                addCartStart(addcar, mMainRly, toshopcar, rel_bag);
            }
        });
    }

    /**
     * The popup currently shown. It is replaced on each pop call, and addCartStart and the close
     * listeners dismiss whichever popup was opened last.
     */
    PopupWindow popupWindow;
    private View popView;

    /**
     * Builds and shows the spec popup for one product. It loads the cart count badge and the
     * product image, sets the favourite icon from collectId, and wires the quantity stepper, the
     * add-to-cart button and the spec tags. It also dims the activity window while the popup is
     * open. bean.specs must be non-empty, because the first spec is selected and read directly.
     */
    private void pop(final ProductBean bean, final ImageView imageView, final String num) {
        popView = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_goodspec_1, null);


        final ImageView goodimg = popView.findViewById(R.id.goodimg);
        final TextView pop_goodprice = popView.findViewById(R.id.pop_goodprice);
        final TextView pop_goodguige = popView.findViewById(R.id.pop_goodguige);
        final TextView yixuan = popView.findViewById(R.id.yixuan);

        final TagFlowLayout flowLayout = popView.findViewById(R.id.flowLayout);
        final RelativeLayout shopcar_jian = popView.findViewById(R.id.shopcar_jian);
        final RelativeLayout shopcar_jia = popView.findViewById(R.id.shopcar_jia);
        final RelativeLayout view_r = popView.findViewById(R.id.view_r);
        final TextView shopcar_num = popView.findViewById(R.id.shopcar_num);
        final Button addcar = popView.findViewById(R.id.addcar);
        final ImageView shoucang = popView.findViewById(R.id.shoucang);
        final ImageView toshopcar = popView.findViewById(R.id.toshopcar);

        RelativeLayout rel_bag = popView.findViewById(R.id.rel_bag);
        final BadgeView mBadgeView = new BadgeView(getContext());
        // 设置角标显示在某个控件上
        mBadgeView.setBackground(10, Color.RED);

        mBadgeView.setTargetView(rel_bag);
        Map<String, String> map = new HashMap<>();
        map.put("memberId", SharedPreferenceUtil.getSharedStringData(getActivity(), "memberId"));
        // This fills the badge with the current cart count from the server when the popup opens.
        // addCartStart puts a separate badge on the same rel_bag after an add.
        apiDataRepository.getShopCarList(map, new ApiNetResponse<PageData<ShopCarBean>>() {
            @Override
            public void onSuccess(PageData<ShopCarBean> result) {
                mBadgeView.setText(result.getCount() + "");
            }
        });
        GlideUtil.showImg(getContext(), bean.getList_img(), goodimg);

        toshopcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent intent = new Intent(getContext(), MainActivity.class);
                // Opens MainActivity with the extra position set to 2.
                intent.putExtra("position", 2);
                startActivity(intent);
            }
        });
        // A collectId of "0" means not favourited. Any other value is used as the id to delete, so
        // the icon and the click action both depend on this same value.
        if (bean.getCollectId().equals("0")) {
            shoucang.setImageResource(R.drawable.sc_false);

        } else {
            shoucang.setImageResource(R.drawable.sc_true);
        }
        shoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getCollectId().equals("0")) {
                    addcollection1(bean, shoucang);
                } else {
                    delcollection1(bean, shoucang);
                }

            }
        });
        popView.findViewById(R.id.lin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        shopcar_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity is read back from the TextView text, so the text must always hold a
                // plain integer. Only values of 2 or more are decremented, so this button never
                // takes the quantity below 1.
                int count = Integer.parseInt(shopcar_num.getText().toString());
                if (count == 0) {

                } else if (count == 1) {

                } else if (count >= 1) {
                    shopcar_num.setText(--count + "");
                }
            }
        });
        shopcar_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = Integer.parseInt(shopcar_num.getText().toString());

                shopcar_num.setText(++count + "");
            }
        });
        addcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity is sent as the displayed text, and the spec as the current spec_id
                // field.
                addcar(bean.productId, shopcar_num.getText().toString(), addcar, view_r, toshopcar, rel_bag);
            }
        });

        // Selection flags live on the shared spec objects. They are reset so only the first spec
        // starts selected, even if an earlier popup for the same product left another one chosen.
        for (GoodDetilBean.Specs data : bean.specs) {
            data.select = false;
        }
        bean.specs.get(0).select = true;
        final LayoutInflater mInflater = LayoutInflater.from(getContext());
        // The adapter's getView does more than draw the tags. When it renders the selected tag, it
        // copies that spec into spec_id, spec_name and sell_price and the header labels. This is
        // how spec_id gets its first value before any tap.
        mTagAdapter = new TagAdapter<GoodDetilBean.Specs>(bean.specs) {
            TextView tv;

            @Override
            public View getView(FlowLayout parent, int position, GoodDetilBean.Specs o) {
                tv = (TextView) mInflater.inflate(R.layout.item_search, flowLayout, false);
                tv.setText(bean.specs.get(position).specs_name);
                if (bean.specs.get(position).select) {
                    tv.setTextColor(getResources().getColor(R.color.text_spec));
                    tv.setBackgroundResource(R.drawable.bg_spec_s);
                    spec_id = bean.specs.get(position).specsId;
                    spec_name = bean.specs.get(position).specs_name;
                    sell_price = bean.specs.get(position).sell_price;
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
        flowLayout.setAdapter(mTagAdapter);

        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // A tap first updates the shared fields and labels, then moves the select flag to
                // the tapped spec. notifyDataChanged re-runs getView so only that tag is drawn as
                // selected.
                spec_id = bean.specs.get(position).specsId;
                spec_name = bean.specs.get(position).specs_name;
                sell_price = bean.specs.get(position).sell_price;
                yixuan.setText("已选:" + spec_name);
                pop_goodprice.setText("¥" + sell_price);
                pop_goodguige.setText(spec_name);

                for (GoodDetilBean.Specs data : bean.specs) {
                    data.select = false;
                }
                bean.specs.get(position).select = true;
                mTagAdapter.notifyDataChanged();
                return true;
            }
        });


        // The header is filled from the first spec right away, so it shows correct values even
        // before the flow layout renders its tags.
        pop_goodprice.setText("¥" + bean.specs.get(0).sell_price);
        pop_goodguige.setText(bean.specs.get(0).specs_name);
        yixuan.setText("已选:" + bean.specs.get(0).specs_name);


        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.dialogAnim);
        popupWindow.setFocusable(true);
        // A background drawable is set, with a fully transparent colour so it does not show.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        // The activity window is dimmed to half alpha while the popup is open. The dismiss
        // listener below sets it back to 1, whichever way the popup closes.
        AllUtils.backgroundAlpha(0.5f, getActivity().getWindow());

        popupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                AllUtils.backgroundAlpha(1f, getActivity().getWindow());
            }
        });
    }

    private void addcollection1(final ProductBean bean, final ImageView shoucang) {
        Map<String, String> map = new HashMap<>();
        map.put("productId", bean.productId);
        apiDataRepository.addCollection(map, new ApiNetResponse<CollectIdBean>() {
            @Override
            public void onSuccess(CollectIdBean result) {
                showMsg("收藏成功");

                shoucang.setImageResource(R.drawable.sc_true);
                // The returned collectId is stored on the bean, so the next tap on the same icon
                // takes the delete path with that id.
                bean.setCollectId(result.getCollectId());
            }
        });
    }

    private void delcollection1(final ProductBean bean, final ImageView shoucang) {
        Map<String, String> map = new HashMap<>();
        map.put("collectIds", bean.getCollectId());
        apiDataRepository.delCollection(map, new ApiNetResponse<Object>() {
            @Override
            public void onSuccess(Object result) {
                showMsg("取消收藏成功");
                shoucang.setImageResource(R.drawable.sc_false);
                // Resetting the id to "0" flips the next tap back to the add path and matches the
                // unfavourited icon.
                bean.setCollectId("0");
            }
        });

    }

    /**
     * These three fields hold the spec currently chosen in the popup. The tag adapter and tag
     * clicks write them, and addcar reads spec_id.
     */
    String spec_id;
    String spec_name;
    String sell_price;

    ApiDataRepository apiDataRepository = ApiDataRepository.getInstance();
    List<ProductBean> list = new ArrayList<>();
}
