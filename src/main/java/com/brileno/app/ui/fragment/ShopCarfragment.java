/*
 * Runs the shopping-cart screen. It loads the cart on every resume and lets the user tick items,
 * change quantities or delete them. It shows the ticked total, a shipping-discount hint and a
 * paged suggestion grid. getData refills shopCarBeanList and ends in totalPrice, which rebuilds
 * allprice and select_num from the selected flags; every successful quantity change or delete, and
 * adds made through the two-argument addcar, reload through getData. isEditing switches the
 * confirm button between checkout, which hands the selected items to ConfirmOrderActivity, and
 * deletion. Adding a suggested product flies a copy of its image along a curve inside rl.
 */
package com.brileno.app.ui.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brileno.app.MainActivity;
import com.brileno.app.R;
import com.brileno.app.base.BaseMvpFragment;
import com.brileno.app.bean.PageData;
import com.brileno.app.bean.ProductBean;
import com.brileno.app.bean.ShopCarBean;
import com.brileno.app.net.api.ApiDataRepository;
import com.brileno.app.net.base.ApiNetResponse;
import com.brileno.app.ui.activity.ConfirmOrderActivity;
import com.brileno.app.ui.activity.CoudanActivity;
import com.brileno.app.ui.adapter.LikeGoodAdapter;
import com.brileno.app.ui.adapter.ShopCarAdapter;
import com.brileno.app.view.NoScrollGridView;
import com.brileno.app.view.NoScrollListView;
import com.brileno.app.view.PullToRefreshLayout;
import com.brileno.app.view.TitleBarView;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopCarfragment extends BaseMvpFragment implements View.OnClickListener {

    View view;
    private PullToRefreshLayout ptrl;
    ImageView all_selected_img;
    ApiDataRepository apiDataRepository = ApiDataRepository.getInstance();
    TextView allprice_text;
    /**
     * Selected total kept as a decimal string. totalPrice rebuilds it, and checkout compares it
     * with MainActivity.QISONG.
     */
    String allprice = "0";
    int select_num = 0;
    View likeview;
    NoScrollListView shopcarlist;
    NoScrollGridView likelist;
    TitleBarView titlebar;
    RelativeLayout rl, tocoudan;
    /**
     * True while the title bar is in delete mode. While it is set, totalPrice leaves the confirm
     * label alone so it keeps the delete text.
     */
    boolean isEditing;
    ShopCarAdapter mShopCarAdapter;
    LikeGoodAdapter mLikeGoodAdapter;
    List<ShopCarBean> shopCarBeanList = new ArrayList<>();
    /**
     * Filled at checkout with the selected items and sent whole in the intent, which is why it is
     * cast to Serializable.
     */
    List<ShopCarBean> confrimList = new ArrayList<>();
    /**
     * Buffer that PathMeasure.getPosTan fills with the current x and y on each animation frame.
     */
    private float[] mCurrentPosition = new float[2];
    View datanull;
    Button qgg;
    TextView desc;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_shopcar, container, false);
        return view;
    }

    /**
     * Last all-selected state reported by the adapter. The select-all button reads it to decide
     * whether to clear every item or tick every item.
     */
    private boolean mSelect;
    TextView confirm_text;

    @Override
    public void initViews() {
        ptrl = view.findViewById(R.id.refresh_view);
        all_selected_img = view.findViewById(R.id.all_select);
        confirm_text = view.findViewById(R.id.confirm);
        likeview = view.findViewById(R.id.likeview);
        datanull = view.findViewById(R.id.datanull);
        allprice_text = view.findViewById(R.id.allprice);
        tocoudan = view.findViewById(R.id.tocoudan);
        desc = view.findViewById(R.id.desc);
        shopcarlist = view.findViewById(R.id.shopcarlist);
        rl = view.findViewById(R.id.rl);
        // The suggestion grid sits inside the likeview sub-layout, so it is looked up there.
        likelist = likeview.findViewById(R.id.likelist);
        titlebar = view.findViewById(R.id.titlebar);
        qgg = view.findViewById(R.id.qgg);
        titlebar.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {

            }

            @Override
            public void rightClick() {
                // Leaving edit mode clears the ticks and reloads the cart. The reload ends in
                // totalPrice, which restores the checkout label because isEditing is already
                // false.
                if (isEditing) {
                    isEditing = false;
                    for (ShopCarBean shopCarBean : shopCarBeanList) {
                        shopCarBean.selected = false;
                    }
                    mShopCarAdapter.pushData(shopCarBeanList);
                    titlebar.setRightText("编辑");
                    getData();
                } else {
                    // Entering edit mode also clears all ticks, so a checkout selection doesn't
                    // carry over into a delete.
                    isEditing = true;
                    for (ShopCarBean shopCarBean : shopCarBeanList) {
                        shopCarBean.selected = false;
                    }
                    mShopCarAdapter.pushData(shopCarBeanList);
                    titlebar.setRightText("完成");
                    confirm_text.setText("删除");

                }
            }
        });

        // Passes along the hint text that totalPrice last wrote into desc.
        tocoudan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), CoudanActivity.class);
                intent.putExtra("desc", desc.getText().toString());
                startActivity(intent);
            }
        });

        // Switches MainActivity's pager to its first page; this relies on the host activity being
        // MainActivity.
        qgg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).mVpMain.setCurrentItem(0);
            }
        });
        titlebar.setLeftBtnVisable(false);

        confirm_text.setOnClickListener(this);
        mLikeGoodAdapter = new LikeGoodAdapter(getContext(), likeArraylist);
        likelist.setAdapter(mLikeGoodAdapter);
        mLikeGoodAdapter.setClickInterface(new LikeGoodAdapter.ClickInterface() {
            @Override
            public void shopcaradd(ImageView iv, int position, String id) {
                addcar(id, "1", iv);
            }
        });
        // Loads the first page of suggestions as soon as the views are ready.
        getlike();
        ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Pull-to-refresh and load-more on this screen only page the suggestion grid. The
                // cart itself is reloaded by getData.
                page = 1;
                getlike();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                page++;
                getlike();
            }
        });
    }

    /**
     * Page of the suggestion grid, not of the cart; the cart always loads in a single request.
     */
    int page = 1;
    List<ProductBean> likeArraylist = new ArrayList<>();

    private void getlike() {
        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        apiDataRepository.cnxh(map, new ApiNetResponse<PageData<ProductBean>>() {
            @Override
            public void onSuccess(PageData<ProductBean> data) {
                if (null != ptrl) {
                    ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
                    ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                }
                // Page 1 replaces the suggestions and later pages append to them. An empty page
                // leaves the list as it was.
                if (page == 1) {
                    likeArraylist.clear();
                }
                if (data.getData() != null && data.getData().size() > 0) {
                    likeArraylist.addAll(data.getData());
                }
                // The whole accumulated list is pushed each time, not only the new page.
                mLikeGoodAdapter.pushData(likeArraylist);
            }
        });
    }

    @Override
    public void initEvents() {

        // Uses likelist, which initViews finds, so initViews must have run first. From here on,
        // mLikeGoodAdapter refers to this new adapter, and getlike pushes into it when its replies
        // arrive.
        mLikeGoodAdapter = new LikeGoodAdapter(getContext(), null);
        likelist.setAdapter(mLikeGoodAdapter);

        mShopCarAdapter = new ShopCarAdapter(getContext(), shopCarBeanList);
        shopcarlist.setAdapter(mShopCarAdapter);

        mLikeGoodAdapter.setClickInterface(new LikeGoodAdapter.ClickInterface() {
            @Override
            public void shopcaradd(ImageView iv, int position, String id) {
                //加入购物车
                addcar(id, "1", iv);
            }
        });


        mShopCarAdapter.setClickInterface(new ShopCarAdapter.ClickInterface() {
            @Override
            public void chechClick(String id, int position) {
                // Flips only this item's tick, then pushes the list so the adapter redraws it.
                shopCarBeanList.get(position).selected = !shopCarBeanList.get(position).selected;
                mShopCarAdapter.pushData(shopCarBeanList);
            }

            @Override
            public void isAllCheck(boolean selected) {
                // Stored so the select-all button knows the current state.
                mSelect = selected;
                if (selected) {
                    all_selected_img.setImageResource(R.drawable.shopcar_true);
                } else {
                    all_selected_img.setImageResource(R.drawable.shopcar_unselected);
                }
            }

            @Override
            public void goodprice() {
                totalPrice();
            }

            @Override
            public void shopcaradd(int position) {
                // Type "1" is sent for the plus button, and the cart reloads once the request
                // succeeds.
                shopcaraddmu(shopCarBeanList.get(position).cartId, "1");
            }

            @Override
            public void shopcarjian(int position) {
                // A quantity of exactly "1" blocks the minus and shows a message, so the request
                // with type "2" is only sent when the quantity is above one.
                if (shopCarBeanList.get(position).num.equals("1")) {
                    showMsg("不能在少啦！");
                } else {
                    shopcaraddmu(shopCarBeanList.get(position).cartId, "2");
                }
            }
        });

        // Adds one unit, shows a message, reloads the cart so its list, badge and totals update,
        // and then runs the fly-in animation.
        mLikeGoodAdapter.setClickInterface(new LikeGoodAdapter.ClickInterface() {
            @Override
            public void shopcaradd(ImageView iv, int position, String id) {
                //加入购物车
                addcar(id, iv);
            }
        });

        all_selected_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: with three items all ticked, mSelect is true and one tap clears all
                // three. Otherwise one tap ticks all three.
                if (mSelect) {
                    for (ShopCarBean shopCarBean : shopCarBeanList) {
                        shopCarBean.selected = false;
                    }
                } else {
                    for (ShopCarBean shopCarBean : shopCarBeanList) {
                        shopCarBean.selected = true;
                    }
                }
                mShopCarAdapter.pushData(shopCarBeanList);
            }
        });


    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list, badge and totals follow changes made elsewhere.
        getData();
    }

    public void getData() {
        // Requests the whole cart with no parameters. The reply replaces the list rather than
        // merging into it.
        apiDataRepository.getShopCarList(null, new ApiNetResponse<PageData<ShopCarBean>>() {
            @Override
            public void onSuccess(PageData<ShopCarBean> data) {
                shopCarBeanList.clear();
                shopCarBeanList.addAll(data.getData());
                // Both branches push the list; only the visibility of the empty-state view
                // differs.
                if (data.getData().size() > 0) {
                    mShopCarAdapter.pushData(shopCarBeanList);
                    datanull.setVisibility(View.GONE);
                } else {
                    mShopCarAdapter.pushData(shopCarBeanList);
                    datanull.setVisibility(View.VISIBLE);
                }
                // The reply may come after the fragment has left its activity.
                if (getActivity() != null) ((MainActivity) getActivity()).mBadgeView.setText("" + shopCarBeanList.size());
                // Recomputed after every reload, because the new beans carry their own quantities
                // and selected flags.
                totalPrice();
            }
        });
    }

    private void totalPrice() {
        // Starts from zero on each call, so the result depends only on the current selected flags.
        allprice = "0";
        select_num = 0;
        for (int i = 0; i < shopCarBeanList.size(); i++) {
            if (shopCarBeanList.get(i).selected) {
                try {
                    // Adds num × sell_price for this item. Example: num "2" and sell_price "15.50"
                    // add 31.00, turning "0" into "31.00".
                    allprice = new BigDecimal(allprice).add(new BigDecimal(shopCarBeanList.get(i).num).multiply(new BigDecimal(shopCarBeanList.get(i).sell_price)).setScale(2)).setScale(2).toEngineeringString();
                    // Per-item reduction: when the item's subtotal reaches its man threshold, jian
                    // is subtracted. With man "30" and jian "5", the 31.00 above drops to 26.00.
                    if (new BigDecimal(shopCarBeanList.get(i).num).multiply(new BigDecimal(shopCarBeanList.get(i).sell_price)).doubleValue() >= new BigDecimal(shopCarBeanList.get(i).man).doubleValue()) {
                        allprice = new BigDecimal(allprice).subtract(new BigDecimal(shopCarBeanList.get(i).jian)).setScale(2).toPlainString();
                    }
                    // A parse error, or setScale(2) meeting more than two decimals (which throws
                    // when no rounding mode is given), jumps to the empty catch. That skips
                    // whatever steps remain for this item, including this count.
                    select_num++;
                } catch (Exception e) {

                }
            }
        }

        // In edit mode the confirm button keeps its delete label.
        if (!isEditing) {
            confirm_text.setText("结算（" + select_num + "）");
        }
        // A total strictly above MANJIAN hides the top-up link. A total equal to or below it shows
        // the shortfall: MANJIAN "50" with a total of 26.00 reads 还差24.00.
        if (new BigDecimal(MainActivity.MANJIAN).doubleValue() < new BigDecimal(allprice).doubleValue()) {
            desc.setText("已满" + MainActivity.MANJIAN + ",可减运费");
            tocoudan.setVisibility(View.GONE);
        } else {
            desc.setText("满" + MainActivity.MANJIAN + "可减运费，还差" + new BigDecimal(MainActivity.MANJIAN).setScale(2).subtract(new BigDecimal(allprice)).setScale(2).toPlainString() + "元");
            tocoudan.setVisibility(View.VISIBLE);
        }
        // The label shows the reduced total, after any per-item jian was taken off.
        allprice_text.setText("￥" + allprice);
    }

    /**
     * Joins the selected cartIds with commas and drops the trailing comma, so ids 7 and 9 give
     * "7,9".
     */
    private String getdelshopcarlist() {
        StringBuffer delshopcarids = new StringBuffer();
        for (int i = 0; i < shopCarBeanList.size(); i++) {
            if (shopCarBeanList.get(i).selected) {
                delshopcarids.append(shopCarBeanList.get(i).cartId + ",");
            }
        }
        if (delshopcarids.equals("")) {
            return "";
        }
        // With nothing selected the buffer is empty. A message is shown and an empty string is
        // returned, which delshopcargood treats as nothing to delete.
        if (TextUtils.isEmpty(delshopcarids)) {
            showMsg("请选择商品");
            return "";
        }
        delshopcarids = delshopcarids.deleteCharAt(delshopcarids.length() - 1);

        return delshopcarids.toString();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.confirm:
                if (isEditing) {
                    delshopcargood();
                } else {
                    // The minimum-order check runs before the empty-selection check. With nothing
                    // ticked the total is 0, so a positive QISONG shows the minimum-order message
                    // first.
                    if (new BigDecimal(allprice).doubleValue() < new BigDecimal(MainActivity.QISONG).doubleValue()) {
                        showMsg("满" + MainActivity.QISONG + "起送");
                        return;
                    }
                    confrimList.clear();
                    for (ShopCarBean shopCarBean : shopCarBeanList) {
                        if (shopCarBean.selected) {
                            confrimList.add(shopCarBean);
                        }
                    }
                    if (confrimList.size() == 0) {
                        showMsg("请选择结算商品");
                        return;
                    }
                    intent = new Intent(getContext(), ConfirmOrderActivity.class);
                    // The selected beans travel as one serialized list extra under "list".
                    intent.putExtra("list", (Serializable) confrimList);
                    startActivity(intent);
                }
                break;
        }
    }

    private void shopcaraddmu(String cartId, String type) {
        Map<String, String> map = new HashMap<>();
        map.put("cartId", cartId);
        map.put("type", type);
        // On success the cart is reloaded, so quantities, badge and totals all come back from the
        // server.
        apiDataRepository.shopCarAdd(map, new ApiNetResponse<Object>(getContext()) {
            @Override
            public void onSuccess(Object data) {
                getData();
            }
        });
    }

    private void delshopcargood() {
        Map<String, String> map = new HashMap<>();
        // getdelshopcarlist is called once for the check and again for the value. Both calls build
        // the same string from the current ticks.
        if (!TextUtils.isEmpty(getdelshopcarlist().toString())) {
            map.put("cartIds", getdelshopcarlist().toString());
            apiDataRepository.delShopCarGood(map, new ApiNetResponse<Object>(getContext()) {
                @Override
                public void onSuccess(Object data) {
                    getData();
                }
            });
        }
    }

    /**
     * Adds one unit of a product, reloads the cart on success and then animates from the tapped
     * image.
     */
    private void addcar(String id, ImageView iv) {
        Map<String, String> map = new HashMap<>();
        map.put("productId", id);
        map.put("num", "1");
        apiDataRepository.addShopCar(map, new ApiNetResponse<Object>(getContext()) {
            @Override
            public void onSuccess(Object data) {
                showMsg("加入购物车成功");
                getData();
                addCartStart(iv);
            }
        });
    }

    /**
     * Unlike the two-argument form, a success here shows the message and animates but doesn't
     * reload the cart.
     */
    private void addcar(String id, String num, ImageView iv) {
        Map<String, String> map = new HashMap<>();
        map.put("productId", id);
        map.put("num", num);
        apiDataRepository.addShopCar(map, new ApiNetResponse<Object>() {
            @Override
            public void onSuccess(Object data) {
                showMsg("加入购物车成功");
                addCartStart(iv);
            }
        });
    }

    /**
     * Draws a 100×100 copy of the tapped image inside rl and moves it along a curve from that
     * image's centre to a point near the bottom middle of rl.
     */
    private void addCartStart(ImageView iv) {
        final ImageView goods = new ImageView(getContext());
        goods.setImageDrawable(iv.getDrawable());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
        rl.addView(goods, params);

        int[] parentLocation = new int[2];
        rl.getLocationInWindow(parentLocation);


        int startLoc[] = new int[2];
        iv.getLocationInWindow(startLoc);

        int endLoc[] = new int[2];
        // Uses integer division: a width of 1080 gives 1080/8 = 135, times 4 = 540, which is the
        // horizontal middle. The end point sits 50 px above the bottom.
        endLoc[0] = rl.getWidth() / 8 * 4;
        endLoc[1] = rl.getHeight() - 50;

        // Window coordinates minus rl's window position give the start point relative to rl.
        // Adding half the image's size starts the path from its centre.
        float startX = startLoc[0] - parentLocation[0] + iv.getWidth() / 2;
        float startY = startLoc[1] - parentLocation[1] + iv.getHeight() / 2;

        // The end point is already relative to rl.
        float toX = endLoc[0];
        float toY = endLoc[1];

        Log.i("location ====", "endLoc[]" + endLoc[0] + "  " + endLoc[1]);
        Log.i("location ====", "toX[]" + toX + " toY " + toY);
        Path path = new Path();
        path.moveTo(startX, startY);
        // One quadratic curve whose control point has the midpoint x and the start height, so the
        // copy leaves sideways and then bends down to the end point.
        path.quadTo((startX + toX) / 2, startY, toX, toY);

        //mPathMeasure用来计算贝塞尔曲线的曲线长度和贝塞尔曲线中间插值的坐标，
        // 如果是true，path会形成一个闭环
        final PathMeasure mPathMeasure = new PathMeasure(path, false);

        //属性动画实现(从0到贝塞尔曲线的长度之间进行插值计算，获取中间过程的距离值)
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        // Runs for 500 ms with a linear interpolator, so the distance along the curve grows evenly
        // with time.
        valueAnimator.setDuration(500);
        // 匀速线性插值器
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 当插值计算进行时，获取中间的每个值，
                // 这里这个值是中间过程中的曲线长度（下面根据这个值来得出中间点的坐标值）
                float value = (Float) animation.getAnimatedValue();
                // ★★★★★获取当前点坐标封装到mCurrentPosition
                // boolean getPosTan(float distance, float[] pos, float[] tan) ：
                // 传入一个距离distance(0<=distance<=getLength)，然后会计算当前距离的坐标点和切线，pos会自动填充上坐标，这个方法很重要。
                mPathMeasure.getPosTan(value, mCurrentPosition, null);//mCurrentPosition此时就是中间距离点的坐标值
                // 移动的商品图片（动画图片）的坐标设置为该中间点的坐标
                goods.setTranslationX(mCurrentPosition[0]);
                // The copy is laid out at rl's top-left corner, so its translation equals its
                // position relative to rl. Its top-left corner, not its centre, follows the path.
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

            // Removes the copy when the run ends, so repeated adds don't leave images behind in
            // rl.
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

}
