/*
 * Runs the shopping-cart screen: it shows the server's cart list, totals and free-shipping
 * progress, and below them a "guess you like" product grid that opens a spec popup for adding
 * items to the cart. Each cart action (select, select all, plus, minus, delete) sends one request,
 * and its success handler calls getData, which reloads the whole cart and redraws totals, the
 * select-all icon and the badge. The isEditing flag decides whether the bottom button checks out
 * or deletes. The spec popup stores the chosen spec in fragment fields that addcar later reads,
 * and the popup itself is kept in popupWindow so that the add-to-cart animation can close it.
 */
package com.brileno.app.ui.myshopcar;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jauker.widget.BadgeView;
import com.brileno.app.MainActivity;
import com.brileno.app.R;
import com.brileno.app.base.BaseMvpFragment;
import com.brileno.app.bean.CollectIdBean;
import com.brileno.app.bean.GoodDetilBean;
import com.brileno.app.bean.PageData;
import com.brileno.app.bean.ProductBean;
import com.brileno.app.bean.ShopCarBean;
import com.brileno.app.net.api.ApiDataRepository;
import com.brileno.app.net.base.ApiNetResponse;
import com.brileno.app.ui.activity.ConfirmOrderActivity;
import com.brileno.app.ui.activity.CoudanActivity;
import com.brileno.app.ui.activity.GoodDetilActivity;
import com.brileno.app.ui.adapter.LikeGoodAdapter;
import com.brileno.app.ui.adapter.SpecAdapter;
import com.brileno.app.utils.AllUtils;
import com.brileno.app.utils.GlideUtil;
import com.brileno.app.utils.SharedPreferenceUtil;
import com.brileno.app.view.MessageEvent;
import com.brileno.app.view.NoScrollGridView;
import com.brileno.app.view.TitleBarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MyShopCarfragment extends BaseMvpFragment implements View.OnClickListener {

    /**
     * Root view inflated in onCreateView; initViews looks up every widget from it, so onCreateView
     * must have run before initViews.
     */
    View view;
    MyShopCarAdapter myShopCarAdapter;
    RecyclerView shopcarlist;
    ApiDataRepository apiDataRepository = ApiDataRepository.getInstance();
    int select_num = 0;//选中数量
    /**
     * Reused buffer that PathMeasure.getPosTan fills with the flying icon's x and y on each
     * animation frame.
     */
    private float[] mCurrentPosition = new float[2];
    private SmartRefreshLayout ptrl;
    TextView allprice_text, tv_name, tv_price_difference;
    /**
     * Cart total from the last getData response. getData sets it to 0 at the start of each call,
     * so until the response arrives the checkout check compares 0 against the minimum order.
     */
    double allprice;
    ImageView coudan_img;
    /**
     * Page number for the recommendation request; a pull-to-refresh sets it to 1, and a value of 1
     * makes getlike clear the list before adding results.
     */
    int page = 1;
    List<ProductBean> likeArraylist = new ArrayList<>();
    List<ShopCarBean> shopCarBeanList = new ArrayList<>();
    List<ShopCarBean> confrimList = new ArrayList<>();
    /**
     * Item count and selected-item count as strings from the cart response; onClick blocks
     * checkout while select_count equals "0".
     */
    String count = "0", select_count = "0";

    LinearLayout rl;
    Button qgg;
    NoScrollGridView likelist;
    LikeGoodAdapter mLikeGoodAdapter;
    TagAdapter mTagAdapter;

    private boolean mSelect;
    ImageView all_selected_img;
    TextView confirm_text;
    View datanull, likeview;
    /**
     * The most recently opened spec popup; the add-to-cart animation and the popup's own buttons
     * dismiss whichever popup this field holds at that moment.
     */
    PopupWindow popupWindow;
    TitleBarView titlebar;
    /**
     * True when the bottom button acts as delete rather than checkout; the title bar's right
     * button flips it and initIsEditing clears it on every resume.
     */
    boolean isEditing;
    /**
     * Spec chosen in the popup, written by the tag adapter and the tag click listener; addcar
     * sends spec_id, so pop must have drawn or clicked a spec before the add button is pressed.
     */
    String spec_name;
    String sell_price;
    String spec_id;
    TextView desc, coudan_str;
    private View popView;
    //购物车列表
    List<MyShopCarBean.ListBeanX> mListBeanX = new ArrayList<>();
    RelativeLayout tocoudan;
    /**
     * Server-reported select-all state, 1 for all selected, 0 otherwise; the select-all button
     * sends the opposite value.
     */
    private int select_status = 1;
    SpecAdapter mSpecAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_my_shopcar, container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initViews() {
        ptrl = view.findViewById(R.id.refresh_view);
        all_selected_img = view.findViewById(R.id.all_select);
        coudan_img = view.findViewById(R.id.coudan_img);
        confirm_text = view.findViewById(R.id.confirm);
        likeview = view.findViewById(R.id.likeview);
        datanull = view.findViewById(R.id.datanull);
        allprice_text = view.findViewById(R.id.allprice);
        tv_name = view.findViewById(R.id.tv_name);
        tv_price_difference = view.findViewById(R.id.tv_price_difference);
        tocoudan = view.findViewById(R.id.tocoudan);
        desc = view.findViewById(R.id.desc);
        coudan_str = view.findViewById(R.id.coudan_str);
        shopcarlist = view.findViewById(R.id.shopcarlist);
        rl = view.findViewById(R.id.rl);
        likelist = likeview.findViewById(R.id.likelist);
        titlebar = view.findViewById(R.id.titlebar);
        qgg = view.findViewById(R.id.qgg);
        // Toggles edit mode and swaps the right title text, the bottom button label and its
        // background; onClick reads the new isEditing to choose between deleting and checking out.
        titlebar.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void rightClick() {
                if (isEditing) {
                    isEditing = false;
                    titlebar.setRightText("编辑");
                    confirm_text.setText("结算");
                    confirm_text.setBackground(getResources().getDrawable(R.drawable.btn_red));
                } else {
                    isEditing = true;
                    titlebar.setRightText("完成");
                    confirm_text.setText("删除");
                    confirm_text.setBackground(getResources().getDrawable(R.drawable.btn_red_1));
                }
            }

            @Override
            public void leftClick() {

            }
        });
        // Passes the current free-shipping text from desc to the top-up screen, so it shows
        // whatever getData last wrote there.
        tocoudan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(getContext(), CoudanActivity.class);
                it.putExtra("desc", desc.getText().toString());
                startActivity(it);
            }
        });

        // Casts the host activity to MainActivity and moves its pager to the first page, so this
        // fragment only works inside MainActivity.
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
        // Only the first spec's stock is checked: if its store_count is the string "0" a sold-out
        // message is shown, otherwise the spec popup opens.
        mLikeGoodAdapter.setClickInterface(new LikeGoodAdapter.ClickInterface() {
            @Override
            public void shopcaradd(ProductBean productBean, ImageView shoucang, int position, String type) {
                if (!productBean.getSpecs().get(0).store_count.equals("0"))
                    pop(productBean, shoucang, "1");
                else
                    showMsg("已售罄");
            }
        });
        // Loads the first page of recommendations once while the views are being set up.
        getlike();
        // Pull-to-refresh resets page to 1 and reloads the recommendations; the cart itself is
        // reloaded only through getData.
        ptrl.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getlike();
            }

            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more only closes the footer; page is not advanced, so the recommendation
                // request stays on the current page.
                ptrl.finishLoadmore();
            }
        });
        myShopCarAdapter = new MyShopCarAdapter(mListBeanX, getContext());
        // Vertical scrolling is turned off on this list, so it does not scroll on its own inside
        // the surrounding refreshable layout.
        shopcarlist.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Every adapter action becomes a server request whose success handler calls getData, so
        // the list is redrawn from the server's state, not edited locally.
        myShopCarAdapter.setClickInterface(new MyShopCarAdapter.ClickInterface() {
            @Override
            public void type_selected(String select_status, String type) {
                update_status(select_status, type, "");
            }

            @Override
            public void product_selected(String select_status, String type, String cart_ids) {
                update_status(select_status, type, cart_ids);
            }

            @Override
            public void add(String cart_id) {
                shopcaraddmu(cart_id, "1");
            }

            @Override
            public void sub(String cart_id) {
                shopcaraddmu(cart_id, "2");
            }

            @Override
            public void toGoodDetil(String productId) {
                Intent intent = new Intent(getActivity(), GoodDetilActivity.class);
                intent.putExtra("id", productId);
                startActivity(intent);
            }
        });
        shopcarlist.setAdapter(myShopCarAdapter);
    }

    /**
     * Requests recommended products with type "3" and the current page; on success it closes the
     * refresh header and footer before updating the list.
     */
    private void getlike() {
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("type", "3");
        apiDataRepository.cnxh(map, new ApiNetResponse<PageData<ProductBean>>() {
            @Override
            public void onSuccess(PageData<ProductBean> result) {
                if (ptrl != null) {
                    ptrl.finishRefresh();
                    ptrl.finishLoadmore();
                }
                // A first-page response replaces the list; a later page would be appended. An
                // empty or null data list leaves the existing items in place.
                if (page == 1)
                    likeArraylist.clear();
                if (result.getData() != null && result.getData().size() > 0)
                    likeArraylist.addAll(result.getData());
                // Pushes the shared likeArraylist to whichever adapter mLikeGoodAdapter refers to
                // when the response arrives.
                mLikeGoodAdapter.pushData(likeArraylist);
            }
        });
    }

    @Override
    public void initEvents() {
        // Builds a new recommendation adapter with a null list and attaches it to the grid,
        // replacing the one created in initViews, then registers the same sold-out check and popup
        // handler.
        mLikeGoodAdapter = new LikeGoodAdapter(getContext(), null);
        likelist.setAdapter(mLikeGoodAdapter);
        mLikeGoodAdapter.setClickInterface(new LikeGoodAdapter.ClickInterface() {
            @Override
            public void shopcaradd(ProductBean productBean, ImageView shoucang, int position, String type) {
                if (!productBean.getSpecs().get(0).store_count.equals("0"))
                    pop(productBean, shoucang, "1");
                else
                    showMsg("已售罄");
            }
        });
        mLikeGoodAdapter.setClickInterface(new LikeGoodAdapter.ClickInterface() {
            @Override
            public void shopcaradd(ProductBean productBean, ImageView shoucang, int position, String type) {
                if (!productBean.getSpecs().get(0).store_count.equals("0"))
                    pop(productBean, shoucang, "1");
                else
                    showMsg("已售罄");
            }
        });
        // Select-all sends an empty type and empty cart_ids with the opposite of the current
        // select_status, so 1 becomes "0" and 0 becomes "1"; the icon changes only after getData
        // reloads.
        all_selected_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (select_status == 1) {
                    update_status("0", "", "");
                } else {
                    update_status("1", "", "");
                }
            }
        });
    }

    /**
     * Each time the fragment becomes visible it leaves edit mode and reloads the cart, so changes
     * made on other screens show up.
     */
    @Override
    public void onResume() {
        super.onResume();
        initIsEditing();
        getData();
    }

    /**
     * Because isEditing is set to true just before the test, the first branch always runs: the
     * fragment ends in checkout mode with the edit label and the red checkout button.
     */
    public void initIsEditing() {
        isEditing = true;
        if (isEditing) {
            isEditing = false;
            titlebar.setRightText("编辑");
            confirm_text.setText("结算");
            confirm_text.setBackground(getResources().getDrawable(R.drawable.btn_red));
        } else {
            isEditing = true;
            titlebar.setRightText("完成");
            confirm_text.setText("删除");
        }
    }

    /**
     * 获取购物车数据
     */
    public void getData() {
        // Cleared before the request so that a failed or pending response leaves the total at 0
        // rather than a stale value.
        allprice = 0;
        Map<String, String> map = new HashMap<>();
        map.put("memberId", SharedPreferenceUtil.getSharedStringData(getActivity(), "memberId"));
        apiDataRepository.cartList(map, new ApiNetResponse<MyShopCarBean>() {
            @Override
            public void onSuccess(MyShopCarBean result) {
                // A null response shows only the empty-cart view and leaves the totals, badge and
                // select-all icon as they were.
                if (result != null) {
                    tv_price_difference.setText("(含上次购买差价¥" + result.getPrice_difference() + ")");
                    tv_name.setText("您上次购物称重商品的实际重量结余金额为¥" + result.getPrice_difference());
                    // Copies the server's selection state and counts into fields that the
                    // select-all button and onClick read later.
                    select_status = result.getSelect_status();
                    count = result.getCount();
                    select_count = result.getSelect_count();
                    // Select-all icon: status 0 shows the unselected image, any other value shows
                    // the selected one.
                    if (result.getSelect_status() == 0) {
                        all_selected_img.setImageResource(R.drawable.shopcar_unselected);
                    } else {
                        all_selected_img.setImageResource(R.drawable.shopcar_true);
                    }
                    allprice_text.setText("¥" + result.getTotal_price());
                    // Replaces the adapter's data with the fresh list; the adapter was built
                    // around mListBeanX, but from here on it shows the server's list.
                    myShopCarAdapter.setNewData(result.getList());
                    allprice = result.getTotal_price();
                    // In edit mode the delete label is kept; only in checkout mode is the button
                    // text reset.
                    if (!isEditing) {
                        confirm_text.setText("结算");
                    }

                    // Strict comparison: the free-shipping message shows only when the total is
                    // above the threshold; a total exactly equal to it falls to the shortfall
                    // branch, which shows 0.00.
                    if (new BigDecimal(MainActivity.MANJIAN).doubleValue() < new BigDecimal(result.getTotal_price()).doubleValue()) {
                        desc.setText("已满" + MainActivity.MANJIAN + "元,可减运费");
                        coudan_str.setVisibility(View.GONE);
                        coudan_img.setVisibility(View.GONE);
                    } else {
                        // Shortfall is the threshold minus the total, both rounded half-up to two
                        // places; for example a threshold of 50 and a total of 32.4 gives "17.60".
                        desc.setText("满" + MainActivity.MANJIAN + "元可减运费，还差" + new BigDecimal(MainActivity.MANJIAN).setScale(2, BigDecimal.ROUND_HALF_UP).subtract(new BigDecimal(result.getTotal_price())).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "元");
                        coudan_str.setVisibility(View.VISIBLE);
                        coudan_img.setVisibility(View.VISIBLE);
                    }
                    // The empty-cart view shows when the list is null or has no items.
                    if (result.getList() != null && result.getList().size() > 0) {
                        datanull.setVisibility(View.GONE);
                    } else {
                        datanull.setVisibility(View.VISIBLE);
                    }
                    //设置角标
                    ((MainActivity) getActivity()).mBadgeView.setText(result.getCount());
                } else {
                    // No response body: only the empty-cart placeholder is shown.
                    datanull.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 获取删除数据id
     */
    private String getdelshopcarlist() {
        // Joins the cartId of each selected entry with a trailing comma; for selected ids 5 and 9
        // the buffer is "5,9," and the last comma is removed to give "5,9".
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < shopCarBeanList.size(); i++) {
            if (shopCarBeanList.get(i).selected) {
                stringBuffer.append(shopCarBeanList.get(i).cartId + ",");
            }
        }
        if (stringBuffer.equals("")) {
            return "";
        }
        // With nothing selected the buffer is empty, so the user is asked to choose items and an
        // empty string is returned.
        if (TextUtils.isEmpty(stringBuffer)) {
            showMsg("请选择商品");
            return "";
        }
        stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        return stringBuffer.toString();
    }

    @Override
    public void onClick(View v) {

        // Only the bottom confirm button is routed here; in edit mode it asks before deleting,
        // otherwise it runs the checkout checks.
        if (v.getId() == R.id.confirm) {
            if (isEditing) {
                showDeleteDialog();

            } else {
                // The cart total must reach the minimum order amount; a total below it shows the
                // minimum and stops before the selection check.
                if (new BigDecimal(allprice).doubleValue() < new BigDecimal(MainActivity.QISONG).doubleValue()) {
                    showMsg("满" + MainActivity.QISONG + "起送");
                } else {
                    // Even above the minimum, checkout needs at least one selected item, judged by
                    // the server's select_count string.
                    if (select_count.equals("0")) {
                        showMsg("请选择结算商品");
                        return;
                    }
                    // The order screen receives no extras, so it must obtain the selected items on
                    // its own.
                    Intent intent = new Intent(getContext(), ConfirmOrderActivity.class);

                    startActivity(intent);
                }

            }
        }
    }

    /**
     * 购物车商品数量加减
     *
     * @param cart_id 购物车条目id
     * @param type    1 加  2 减
     */
    private void shopcaraddmu(String cart_id, String type) {
        // Sends the cart entry id with type "1" to add one or "2" to remove one, then reloads the
        // cart so quantity and totals come from the server.
        Map<String, String> map = new HashMap<>();
        map.put("cartId", cart_id);
        map.put("type", type);
        apiDataRepository.shopCarAdd(map, new ApiNetResponse<Object>(getContext()) {
            @Override
            public void onSuccess(Object result) {
                getData();
            }
        });
    }

    /**
     * 删除购物车商品
     */
    private void delshopcargood() {
        // The request carries only the member id and no cart ids; on success the cart is reloaded.
        Map<String, String> map = new HashMap<>();
        map.put("memberId", SharedPreferenceUtil.getSharedStringData(getActivity(), "memberId"));
        apiDataRepository.delShopCarGood(map, new ApiNetResponse<Object>(getContext()) {
            @Override
            public void onSuccess(Object result) {
                getData();
            }
        });
    }

    /**
     * Adds num units of the product with the spec id last stored by the popup, then on success
     * plays the flying-icon animation from the add button to the cart icon.
     */
    private void addcar(String productId, String num, Button view, RelativeLayout mMainRly, View toshopcar, RelativeLayout rel_bag) {
        Map<String, String> map = new HashMap<>();
        map.put("productId", productId);
        map.put("num", num);
        map.put("specsId", spec_id);
        apiDataRepository.addShopCar(map, new ApiNetResponse<Object>() {
            @Override
            public void onSuccess(Object result) {
                showMsg("加入购物车成功");
                // The view arguments all belong to the popup, so the animation runs inside the
                // popup's layout.
                addCartStart(view, mMainRly, toshopcar, rel_bag);
            }
        });
    }

    /**
     * 修改购物车的选中状态
     *
     * @param select_status 1：选中 0：未选
     * @param type          类型
     * @param cart_ids      多个
     */
    private void update_status(String select_status, String type, String cart_ids) {
        // One request serves select-all, per-group and per-item selection: select-all passes empty
        // type and cart_ids, a group passes only type, an item passes both.
        Map<String, String> map = new HashMap<>();
        map.put("select_status", select_status);
        map.put("type", type);
        map.put("cart_ids", cart_ids);
        map.put("memberId", SharedPreferenceUtil.getSharedStringData(getActivity(), "memberId"));
        apiDataRepository.update_status(map, new ApiNetResponse<Object>() {
            @Override
            public void onSuccess(Object result) {
                getData();
            }
        });
    }

    /**
     * 添加购物车动画
     */
    private void addCartStart(Button view, RelativeLayout mMainRly, View toshopcar, RelativeLayout rel_bag) {
        // Adds a temporary 50x50 icon to the popup layout and moves it along a curve from the add
        // button to the cart icon over 500 ms; on completion it removes the icon, refreshes the
        // badge and closes the popup.
        final ImageView goods = new ImageView(getContext());  // 载体
        goods.setImageDrawable(getResources().getDrawable(R.mipmap.sign));
        // The icon must be a child of mMainRly because its translation is measured from that
        // layout's origin.
        mMainRly.addView(goods, new RelativeLayout.LayoutParams(50, 50));
        // 得到父布局的起始点坐标（用于辅助计算动画开始/结束时的点的坐标）
        int[] mParentLocation = new int[2];
        mMainRly.getLocationInWindow(mParentLocation);
        // 得到按钮的起始点坐标（用于辅助计算动画开始/结束时的点的坐标）
        int startLoc[] = new int[2];
        view.getLocationInWindow(startLoc);
        // 购物车的位置
        int endLoc[] = new int[2];
        toshopcar.getLocationInWindow(endLoc);
        // 动画起点：按钮中心
        float startX = startLoc[0] - mParentLocation[0] + view.getWidth() / 2;
        float startY = startLoc[1] - mParentLocation[1] + view.getHeight() / 2;
        // 商品掉落的终点坐标：购物车起点坐标
        float toX = endLoc[0] - mParentLocation[0];
        float toY = endLoc[1] - mParentLocation[1];

        Log.i("location ====", "endLoc[]" + endLoc[0] + "  " + endLoc[1]);
        Log.i("location ====", "toX[]" + toX + " toY " + toY);
        Path path = new Path();
        // The curve's control point sits midway in x between start and end and 300 px above the
        // start, so the icon arcs upward before falling onto the cart icon.
        path.moveTo(startX, startY);
        // 使用二次贝塞尔曲线，控制点位于起点上方
        path.quadTo((startX + toX) / 2, startY - 300F, toX, toY);
        // mPathMeasure用来计算贝塞尔曲线的曲线长度和贝塞尔曲线中间插值的坐标，
        // 传入false得到一条不闭合的路径
        final PathMeasure mPathMeasure = new PathMeasure(path, false);

        // 属性动画实现（从0到贝塞尔曲线的长度之间进行插值计算，获取中间过程的距离值）
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        // With a linear interpolator over the curve's length, the icon covers equal path distance
        // in equal time.
        valueAnimator.setDuration(500);
        // 匀速线性插值器
        valueAnimator.setInterpolator(new LinearInterpolator());
        // Each frame turns the animated distance into a point on the curve and places the icon
        // there by translation, so it starts from the layout's top-left before the first frame.
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 当插值计算进行时，获取中间的每个值，
                // 这里这个值是中间过程中的曲线长度（下面根据这个值来得出中间点的坐标值）
                float value = (Float) animation.getAnimatedValue();
                // 获取当前点坐标封装到mCurrentPosition
                // boolean getPosTan(float distance, float[] pos, float[] tan) ：
                // 传入一个距离distance(0<=distance<=getLength)，然后会计算当前距离的坐标点和切线，pos会自动填充上坐标。
                // mCurrentPosition此时就是中间距离点的坐标值
                mPathMeasure.getPosTan(value, mCurrentPosition, null);
                // 移动的商品图片（动画图片）的坐标设置为该中间点的坐标
                //x轴方向位移setTranslationX
                goods.setTranslationX(mCurrentPosition[0]);
                //y轴方向位移setTranslationY
                goods.setTranslationY(mCurrentPosition[1]);
            }
        });
        // 开始执行
        valueAnimator.start();
        // A new badge is attached to the popup's bag icon when the animation ends, showing the
        // count from a fresh cart request.
        final BadgeView mBadgeView = new BadgeView(getContext());
        // 动画结束后的处理
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 把移动的图片imageview从父布局里移除
                mMainRly.removeView(goods);
                // Badge background uses a radius of 10 and opaque red.
                mBadgeView.setBackground(10, 0xFFFF0000);
                mBadgeView.setTargetView(rel_bag);
                Map<String, String> map = new HashMap<>();
                map.put("memberId", SharedPreferenceUtil.getSharedStringData(getActivity(), "memberId"));
                // Fetches the cart again to learn the new item count after the add.
                apiDataRepository.cartList(map, new ApiNetResponse<MyShopCarBean>() {
                    @Override
                    public void onSuccess(MyShopCarBean result) {
                        mBadgeView.setText("" + result.getCount());
                        // Broadcasts the count as a MessageEvent over EventBus so that other
                        // subscribers can update, then reloads this fragment's cart and closes the
                        // popup.
                        EventBus.getDefault().post(new MessageEvent("" + result.getCount()));
                        getData();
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
     * 添加收藏
     *
     * @param productBean 商品
     * @param shoucang    收藏图标
     */
    private void addcollection(ProductBean productBean, ImageView shoucang) {
        // Collects the product and stores the returned collectId on the bean; the popup uses that
        // id to decide whether the next tap adds or removes.
        Map<String, String> map = new HashMap<>();
        map.put("productId", productBean.productId);
        apiDataRepository.addCollection(map, new ApiNetResponse<CollectIdBean>() {
            @Override
            public void onSuccess(CollectIdBean result) {
                showMsg("收藏成功");
                shoucang.setImageResource(R.drawable.sc_true);
                productBean.setCollectId(result.getCollectId());
            }
        });
    }

    /**
     * Removes the collection by the bean's collectId, then sets it back to "0", the value the
     * popup treats as not collected.
     */
    private void delcollection(ProductBean productBean, ImageView shoucang) {
        Map<String, String> map = new HashMap<>();
        map.put("collectIds", productBean.getCollectId());
        apiDataRepository.delCollection(map, new ApiNetResponse<Object>() {
            @Override
            public void onSuccess(Object result) {
                showMsg("取消收藏成功");
                shoucang.setImageResource(R.drawable.sc_false);
                productBean.setCollectId("0");
            }
        });
    }

    /**
     * Builds and shows the bottom spec popup for one product: spec tags, a quantity stepper, a
     * collect toggle, a cart shortcut and an add button. The chosen spec is written into spec_id,
     * spec_name and sell_price for addcar to read.
     */
    private void pop(ProductBean productBean, ImageView view, String notify) {
        popView = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_goodspec_1, null);
        ImageView goodimg = popView.findViewById(R.id.goodimg);
        TextView pop_goodprice = popView.findViewById(R.id.pop_goodprice);
        TextView pop_goodguige = popView.findViewById(R.id.pop_goodguige);
        TextView yixuan = popView.findViewById(R.id.yixuan);
        TagFlowLayout flowLayout = popView.findViewById(R.id.flowLayout);
        RelativeLayout shopcar_jian = popView.findViewById(R.id.shopcar_jian);
        RelativeLayout shopcar_jia = popView.findViewById(R.id.shopcar_jia);
        RelativeLayout view_r = popView.findViewById(R.id.view_r);
        TextView shopcar_num = popView.findViewById(R.id.shopcar_num);
        Button addcar = popView.findViewById(R.id.addcar);
        ImageView shoucang = popView.findViewById(R.id.shoucang);
        ImageView toshopcar = popView.findViewById(R.id.toshopcar);
        RelativeLayout rel_bag = popView.findViewById(R.id.rel_bag);
        // The bag icon's badge is filled from a separate cart request, so it appears once that
        // response arrives.
        BadgeView mBadgeView1 = new BadgeView(getContext());
        mBadgeView1.setBackground(10, 0xFFFF0000);
        mBadgeView1.setTargetView(rel_bag);
        Map<String, String> map = new HashMap<>();
        map.put("memberId", SharedPreferenceUtil.getSharedStringData(getActivity(), "memberId"));
        apiDataRepository.cartList(map, new ApiNetResponse<MyShopCarBean>() {
            @Override
            public void onSuccess(MyShopCarBean result) {
                mBadgeView1.setText("" + result.getCount());
            }
        });
        GlideUtil.showImg(getContext(), productBean.getList_img(), goodimg);
        // Closes the popup and starts MainActivity with position 2, leaving it to that activity to
        // read the extra.
        toshopcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent intent = new Intent(getContext(), MainActivity.class);
                intent.putExtra("position", 2);
                startActivity(intent);
            }
        });
        // A collectId of "0" means the product is not collected; any other value is treated as the
        // collection's id.
        if (productBean.getCollectId().equals("0")) {
            shoucang.setImageResource(R.drawable.sc_false);
        } else {
            shoucang.setImageResource(R.drawable.sc_true);
        }
        shoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The collect icon toggles on the bean's current collectId, so repeated taps
                // alternate between add and remove once each request succeeds.
                if (productBean.getCollectId().equals("0")) {
                    addcollection1(productBean, shoucang);
                } else {
                    delcollection1(productBean, shoucang);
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
                // Quantity is read back from the label's text; at 0 or 1 nothing changes, so the
                // minus button never takes it below 1 from the starting value.
                int num = Integer.parseInt(shopcar_num.getText().toString());
                // 数量最少为1
                if (num == 0 || num == 1) {

                } else if (num >= 1) {
                    shopcar_num.setText("" + (num - 1));
                }
            }
        });
        shopcar_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plus button has no upper limit here; stock is not checked in the popup.
                int num = Integer.parseInt(shopcar_num.getText().toString());
                shopcar_num.setText("" + (num + 1));
            }
        });
        addcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current label quantity with the add button, the popup's root layout,
                // cart icon and bag icon for the animation.
                addcar(productBean.productId, shopcar_num.getText().toString(), addcar, view_r, toshopcar, rel_bag);
            }
        });
        // Clears every spec's flag and selects the first, so each time the popup opens it starts
        // on spec 0 regardless of earlier choices.
        for (GoodDetilBean.Specs specs : productBean.specs) {
            specs.select = false;
        }
        productBean.specs.get(0).select = true;
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        // Tag adapter for the specs; drawing the selected tag also writes that spec's id, name and
        // price into the fragment fields and labels, which is how spec_id gets its first value.
        mTagAdapter = new TagAdapter<GoodDetilBean.Specs>(productBean.specs) {

            TextView tv;

            @Override
            public View getView(FlowLayout parent, int position, GoodDetilBean.Specs specs) {
                // Each tag is inflated from the search item layout, then styled as selected or
                // unselected from the spec's select flag.
                tv = (TextView) mInflater.inflate(R.layout.item_search, flowLayout, false);
                tv.setText(productBean.specs.get(position).specs_name);
                if (productBean.specs.get(position).select) {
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
        flowLayout.setAdapter(mTagAdapter);
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // A tap copies the tapped spec into the shared fields, moves the select flag to
                // that spec alone and asks the adapter to redraw so only one tag looks selected.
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
        // Fills the price and spec labels from spec 0 before the popup shows, matching the default
        // selection above.
        pop_goodprice.setText("¥" + productBean.specs.get(0).sell_price);
        pop_goodguige.setText(productBean.specs.get(0).specs_name);
        yixuan.setText("已选:" + productBean.specs.get(0).specs_name);
        // Full-width, content-high and focusable; the transparent background lets outside taps
        // dismiss it.
        popupWindow = new PopupWindow(popView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.dialogAnim); //设置动画
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        // Dims the activity window to half opacity while the popup is up; the dismiss listener
        // restores full opacity.
        AllUtils.backgroundAlpha(0.5f, getActivity().getWindow()); //设置屏幕透明度
        popupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //在dismiss中恢复透明度
                AllUtils.backgroundAlpha(1f, getActivity().getWindow());
            }
        });

    }

    /**
     * Same collect request as addcollection, used by the popup's collect icon; success marks the
     * icon collected and stores the new collectId.
     */
    private void addcollection1(ProductBean productBean, ImageView shoucang) {
        Map<String, String> map = new HashMap<>();
        map.put("productId", productBean.productId);
        apiDataRepository.addCollection(map, new ApiNetResponse<CollectIdBean>() {
            @Override
            public void onSuccess(CollectIdBean result) {
                showMsg("收藏成功");
                shoucang.setImageResource(R.drawable.sc_true);
                productBean.setCollectId(result.getCollectId());
            }
        });
    }

    /**
     * Same uncollect request as delcollection, used by the popup; success resets collectId to "0"
     * and shows the uncollected icon.
     */
    private void delcollection1(ProductBean productBean, ImageView shoucang) {
        Map<String, String> map = new HashMap<>();
        map.put("collectIds", productBean.getCollectId());
        apiDataRepository.delCollection(map, new ApiNetResponse<Object>() {
            @Override
            public void onSuccess(Object result) {
                showMsg("取消收藏成功");
                shoucang.setImageResource(R.drawable.sc_false);
                productBean.setCollectId("0");
            }
        });
    }

    /**
     * 编辑删除弹窗
     */
    private void showDeleteDialog() {

        // Confirmation dialog built from a custom layout; cancel only closes it, confirm starts
        // the delete request and closes it.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.xpo_item_delete, null);

        builder.setView(view);
        final AlertDialog deleteDialog = builder.create();
        TextView content = view.findViewById(R.id.tv_content);
        TextView cancle = view.findViewById(R.id.tv_cancle);
        TextView confirm = view.findViewById(R.id.tv_confirm);
        content.setText("确定删除吗？");
        cancle.setText("取消");
        confirm.setText("确定");

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes right after the request is sent; the cart reload happens later
                // in delshopcargood's success handler.
                delshopcargood();
                deleteDialog.dismiss();
            }
        });
        deleteDialog.show();
    }

}
