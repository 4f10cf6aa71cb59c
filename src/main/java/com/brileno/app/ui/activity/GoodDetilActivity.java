/*
 * Shows one product's detail screen, loaded by the "id" intent extra, and drives shopping actions
 * from it. getdetil fills the banner, name, price, delivery-service grid and detail image list,
 * and getlike pages a list of suggested products under pull-to-refresh. The chosen spec (spec_id,
 * spec_name, sell_price) is shared between getdetil, the spec popup and addcar. A cart or
 * collection change re-runs getdetil, and getData refreshes the cart badge on every resume and
 * after each spec add. Click handlers that need the product wait until mGoodDetilBean has arrived.
 */
package com.brileno.app.ui.activity;

import com.brileno.app.net.HttpMethods;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jauker.widget.BadgeView;
import com.brileno.app.MainActivity;
import com.brileno.app.R;
import com.brileno.app.base.BaseMvpActivity;
import com.brileno.app.bean.GoodDetilBean;
import com.brileno.app.bean.PageData;
import com.brileno.app.bean.ProductBean;
import com.brileno.app.bean.ShopCarBean;
import com.brileno.app.bean.model.HomePageIndex;
import com.brileno.app.bean.model.db.Account;
import com.brileno.app.net.api.ApiDataRepository;
import com.brileno.app.net.base.ApiNetResponse;
import com.brileno.app.ui.adapter.FuwuAdapter;
import com.brileno.app.ui.adapter.FuwuListAdapter;
import com.brileno.app.ui.adapter.GoodDetilimgreAdapter;
import com.brileno.app.ui.adapter.LikeGoodAdapter;
import com.brileno.app.ui.adapter.SpecAdapter;
import com.brileno.app.utils.AllUtils;
import com.brileno.app.utils.GlideUtil;
import com.brileno.app.view.FullyLinearLayoutManager;
import com.brileno.app.view.ImageCycleView;
import com.brileno.app.view.NoScrollGridView;
import com.brileno.app.view.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for the cart, collect, spec and add-to-cart views, told apart by
 * view id in onClick.
 */
public class GoodDetilActivity extends BaseMvpActivity implements View.OnClickListener {
    RelativeLayout rl;
    RecyclerView img_list;
    Button addcar2, addcar;
    PopupWindow popupWindow;
    private View popView;
    TextView guigeyixuan;
    LinearLayout guigeselect;
    FuwuAdapter mFuwuAdapter;
    ImageView sc, gocar;

    /**
     * The one repository instance used for every request here; getdetil fetches its own through
     * getInstance() as well.
     */
    ApiDataRepository apiDataRepository = ApiDataRepository.getInstance();
    private PullToRefreshLayout ptrl;
    ImageCycleView banner_img;
    TextView gooddesc, goodname, goodprice, pop_goodprice, pop_goodguige, yixuan, peisong;
    /**
     * Null until the first detail response arrives; each reload replaces it with a new object.
     */
    GoodDetilBean mGoodDetilBean;
    ImageView goodimg, shoucang;
    GoodDetilimgreAdapter mGoodDetilImgAdapter;
    /**
     * Product id from the intent, plus the chosen spec's id, name and price; all four are sent or
     * shown by later calls.
     */
    String id, spec_id, spec_name, sell_price;
    private View fuwuView;
    PopupWindow fuwupop;
    LinearLayout fenxiang;
    GridView fuwu_grid,spec_gridview;
    SpecAdapter mSpecAdapter;
    RelativeLayout jian, jia;
    TextView shopcar_num;
    LikeGoodAdapter mLikeGoodAdapter;
    /**
     * Badge on the cart icon showing the count returned by getShopCarList.
     */
    public BadgeView mBadgeView1;
    ImageView toshopcar;
    /**
     * Reused buffer that PathMeasure.getPosTan fills with the x and y of each animation frame.
     */
    private float[] mCurrentPosition = new float[2];
    NoScrollGridView likelist;
    /**
     * Page of suggestions to request next; 1 means the list is rebuilt from scratch.
     */
    int page = 1;
    /**
     * Backing list for the suggestion grid; the same list object is handed to the adapter and
     * pushed again after each page.
     */
    List<ProductBean> likeArraylist = new ArrayList<>();
    LikeGoodAdapter likeGoodAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_gooddetil);
    }

    @Override
    public void initViews() {
        // The activity layout and the popup layout both have a view with id addcar: addcar2 is the
        // activity's, and addcar is set later from the popup.
        ptrl = findViewById(R.id.refresh_view);
        img_list = findViewById(R.id.img_list);
        fuwu_grid = findViewById(R.id.fuwu_grid);
        addcar2 = findViewById(R.id.addcar);
        guigeyixuan = findViewById(R.id.guigeyixuan);
        guigeselect = findViewById(R.id.guigeselect);
        sc = findViewById(R.id.sc);
        gocar = findViewById(R.id.gocar);
        banner_img = findViewById(R.id.banner_img);
        gooddesc = findViewById(R.id.gooddesc);
        goodname = findViewById(R.id.goodname);
        goodprice = findViewById(R.id.goodprice);
        peisong = findViewById(R.id.peisong);
        fenxiang = findViewById(R.id.fenxiang);
        likelist = findViewById(R.id.likelist);
        rl = findViewById(R.id.rl);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Attaches a red badge to the cart icon; its text stays unset until getData returns.
        mBadgeView1 = new BadgeView(getContext());
        mBadgeView1.setBackground(10, Color.RED);
        mBadgeView1.setTargetView(gocar);
    }

    @Override
    public void initEvents() {
        // The product id must be read before getdetil runs, because getdetil sends it as
        // productId.
        id = getIntent().getStringExtra("id");
        guigeselect.setOnClickListener(this);
        addcar2.setOnClickListener(this);
        sc.setOnClickListener(this);
        gocar.setOnClickListener(this);

        // Each tap fetches the account first and shares its shareurl as plain text through a
        // chooser, so nothing is shared if that request does not succeed.
        fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                apiDataRepository.getUserInfo(null, new ApiNetResponse<Account>(getContext()) {
                    @Override
                    public void onSuccess(Account data) {
                        Intent textIntent = new Intent(Intent.ACTION_SEND);
                        textIntent.setType("text/plain");
                        textIntent.putExtra(Intent.EXTRA_TEXT, data.shareurl);
                        startActivity(Intent.createChooser(textIntent, "分享"));
                    }
                });
            }
        });
        mLikeGoodAdapter = new LikeGoodAdapter(getContext(), likeArraylist);
        likelist.setAdapter(mLikeGoodAdapter);
        // A cart tap on a suggested product adds one unit with no spec and animates that item's
        // image.
        mLikeGoodAdapter.setClickInterface(new LikeGoodAdapter.ClickInterface() {
            @Override
            public void shopcaradd(ImageView iv, int position, String id) {
                addcar(id, "1", iv);
            }
        });
        // Suggestions and product detail are requested one after the other without waiting, so
        // either response may arrive first.
        getlike();

        ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Refresh goes back to page 1, which makes the response clear the list; load more
                // asks for the next page and appends.
                page = 1;
                getlike();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                page += 1;
                getlike();
            }
        });
        getdetil();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the badge catches cart changes made on other screens.
        getData();
    }

    private void getlike() {
        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        apiDataRepository.cnxh(map, new ApiNetResponse<PageData<ProductBean>>() {
            @Override
            public void onSuccess(PageData<ProductBean> data) {
                // Both refresh and load-more indicators are stopped whichever one started the
                // request.
                if (ptrl != null) {
                    ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
                    ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                }
                // Page 1 replaces the list; later pages append. An empty or null page adds nothing
                // but still re-pushes the current list.
                if (page == 1) {
                    likeArraylist.clear();
                }
                if (data.getData() != null && data.getData().size() > 0) {
                    likeArraylist.addAll(data.getData());
                }
                mLikeGoodAdapter.pushData(likeArraylist);

            }
        });
    }

    public void getData() {
        apiDataRepository.getShopCarList(null, new ApiNetResponse<PageData<ShopCarBean>>(getContext()) {
            @Override
            public void onSuccess(PageData<ShopCarBean> data) {
                // Shows the total count from the cart list response as the badge text.
                mBadgeView1.setText(data.getCount() + "");
            }
        });
    }

    /**
     * Loads the product and rebuilds the detail widgets; it runs on first load and again after
     * each spec add or collection change so the collect state stays current.
     */
    private void getdetil() {
        Map<String, String> map = new HashMap<>();
        map.put("productId", id);
        ApiDataRepository.getInstance().getGooddetil(map, new ApiNetResponse<GoodDetilBean>(getContext()) {
            @Override
            public void onSuccess(GoodDetilBean data) {
                mGoodDetilBean = data;
                showBanner(data.getSlide());
                goodname.setText(data.getProduct_name());
                gooddesc.setText(data.getIntro());
                // specs must hold at least one entry. The first load selects the first spec; a
                // reload (after add to cart or a collection toggle) keeps the spec the popup shows.
                if (spec_id == null) {
                    spec_id = data.specs.get(0).specsId;
                    spec_name = data.specs.get(0).specs_name;
                    sell_price = data.specs.get(0).sell_price;
                }
                // Price and spec label come from the selected-spec fields, not straight from the
                // response.
                goodprice.setText("￥" + sell_price);
                guigeyixuan.setText("已选:" + spec_name);
                peisong.setText(data.getPeisong_intro());
                // A collect id of "0" means not collected; any other value is the id that
                // delcollection sends back as collectIds.
                if (data.getCollectId().equals("0")) {
                    sc.setImageResource(R.drawable.sc_false);
                } else {
                    sc.setImageResource(R.drawable.sc_true);
                }
                // The popup's collect icon exists only after pop has first run, so it is updated
                // only then.
                if (shoucang != null) {
                    if (mGoodDetilBean.getCollectId().equals("0")) {
                        shoucang.setImageResource(R.drawable.sc_false);
                    } else {
                        shoucang.setImageResource(R.drawable.sc_true);
                    }
                }
                // Three service badges: home delivery, the minimum order amount and the
                // free-shipping threshold; tapping any one opens the same service popup.
                List<String> fuwuList = new ArrayList<>();
                fuwuList.add("送货到家");
                fuwuList.add(data.getQisong() + "元起送");
                fuwuList.add(data.getMianfei() + "元免运费");
                mFuwuAdapter = new FuwuAdapter(getContext(), fuwuList);
                fuwu_grid.setAdapter(mFuwuAdapter);
                fuwu_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        fuwupop();

                    }
                });
                // A new image adapter is made on every load and bound to the response's detail
                // images.
                mGoodDetilImgAdapter = new GoodDetilimgreAdapter(getActivity());
                mGoodDetilImgAdapter.bind(mGoodDetilBean.getImages());
                FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(getContext());
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                img_list.setLayoutManager(linearLayoutManager);
                img_list.setAdapter(mGoodDetilImgAdapter);
                // Nested scrolling is off so the image list scrolls with the outer layout rather
                // than on its own.
                img_list.setNestedScrollingEnabled(false);
                img_list.setHasFixedSize(true);
                img_list.setNestedScrollingEnabled(false);

            }
        });
    }

    /**
     * A null or empty slide list returns early and leaves the banner as it was.
     */
    public void showBanner(List<HomePageIndex.SlideBean> banners) {
        if (banners == null) {
            return;
        }
        if (banners.size() < 1) {
            return;
        }
        banner_img.setImageResources(banners, new ImageCycleView.ImageCycleViewListener() {
            @Override
            public void displayImage(String imageURL, ImageView imageView) {
                // Each slide's image path is relative and is resolved under BASE_SITE plus
                // "mall/"; the same drawable serves as placeholder and error image.
                Glide.with(getActivity()).load(HttpMethods.BASE_SITE + "mall/" + imageURL)
                        .dontAnimate()
                        .placeholder(R.drawable.z2)
                        .error(R.drawable.z2)
                        .into(imageView);
            }

            @Override
            public void onImageClick(HomePageIndex.SlideBean mEntity, int postion, View imageView) {
            }
        });
    }

    /**
     * Builds the spec popup on the first call and only reshows it afterwards. Callers must have a
     * loaded mGoodDetilBean with at least one spec.
     */
    private void pop() {
        if (popupWindow == null) {
            if (popView == null) {
                popView = LayoutInflater.from(this).inflate(R.layout.popwindow_goodspec, null);
                jian = popView.findViewById(R.id.shopcar_jian);
                jia = popView.findViewById(R.id.shopcar_jia);
                shopcar_num = popView.findViewById(R.id.shopcar_num);
                addcar = popView.findViewById(R.id.addcar);
                spec_gridview = popView.findViewById(R.id.spec_gridview);
                // The listener set here is replaced below, so the popup's add button adds to the
                // cart instead of reopening the popup through onClick.
                popView.findViewById(R.id.addcar).setOnClickListener(this);
                shoucang = popView.findViewById(R.id.shoucang);
                popView.findViewById(R.id.toshopcar).setOnClickListener(this);
                yixuan = popView.findViewById(R.id.yixuan);
                pop_goodprice = popView.findViewById(R.id.pop_goodprice);
                pop_goodguige = popView.findViewById(R.id.pop_goodguige);
                goodimg = popView.findViewById(R.id.goodimg);
                popView.findViewById(R.id.lin).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                jian.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The quantity lives only in the text view and is parsed back on each tap.
                        int num = Integer.parseInt(shopcar_num.getText().toString());
                        // Values of 0 or 1 are left alone, so minus never takes the quantity below
                        // 1; for example 3 becomes 2, but 1 stays 1.
                        if (num == 0 || num == 1) {

                        } else {
                            if (num >= 1) {
                                shopcar_num.setText(num - 1 + "");
                            }
                        }
                    }
                });
                jia.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int num = Integer.parseInt(shopcar_num.getText().toString());
                        // Plus has no upper limit.
                        shopcar_num.setText(num + 1 + "");
                    }
                });

                addcar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dismissing first restores the window's full alpha before the request
                        // runs; the quantity text is read after the dismiss and is unaffected by
                        // it.
                        popupWindow.dismiss();
                        addcar(shopcar_num.getText().toString());
                    }
                });
                shoucang.setOnClickListener(this);

                // The adapter is built from the specs present at the first open; marking the first
                // spec selected before setAdapter makes it render as chosen, matching the spec
                // getdetil picked.
                mSpecAdapter = new SpecAdapter(getActivity(), mGoodDetilBean.specs);
                mGoodDetilBean.specs.get(0).select = true;
                spec_gridview.setAdapter(mSpecAdapter);
                spec_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Picking a spec updates the shared spec fields and both the popup and the
                        // page labels, so addcar sends the new specsId and a reload keeps it.
                        spec_id = mGoodDetilBean.specs.get(position).specsId;
                        spec_name = mGoodDetilBean.specs.get(position).specs_name;
                        sell_price = mGoodDetilBean.specs.get(position).sell_price;
                        yixuan.setText("已选:" + spec_name);
                        pop_goodprice.setText("￥" + sell_price);
                        pop_goodguige.setText(spec_name);
                        goodprice.setText("￥" + sell_price);
                        guigeyixuan.setText("已选:" + spec_name);

                        // Only one spec is marked selected at a time: all are cleared, then the
                        // tapped one is set before the adapter is refreshed.
                        for (GoodDetilBean.Specs spec : mGoodDetilBean.specs) {
                            spec.select = false;
                        }
                        mGoodDetilBean.specs.get(position).select = true;
                        mSpecAdapter.pushData(mGoodDetilBean.specs);
                    }
                });
            }
            // These labels are filled only when the popup is first built; later spec picks update
            // them in place, and getdetil keeps the collect icon current.
            pop_goodprice.setText("￥" + sell_price);
            pop_goodguige.setText(spec_name);
            if (mGoodDetilBean.getCollectId().equals("0")) {
                shoucang.setImageResource(R.drawable.sc_false);
            } else {
                shoucang.setImageResource(R.drawable.sc_true);
            }
            yixuan.setText("已选:" + spec_name);
            if (mGoodDetilBean.getSlide() != null && mGoodDetilBean.getSlide().size() > 0) {
                // The popup thumbnail is the first banner slide, skipped when there are no slides.
                GlideUtil.showImg(getContext(), mGoodDetilBean.getSlide().get(0).getImage_path(), goodimg);
            }
            popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

            popupWindow.setAnimationStyle(R.style.dialogAnim);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            // Dims the activity window while the popup is up; the dismiss listener below sets it
            // back to fully opaque.
            AllUtils.backgroundAlpha(0.5f, getWindow());
            popupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    AllUtils.backgroundAlpha(1f, getWindow());
                }
            });
        } else {

            // Reopening only dims and reshows; the dismiss listener set on first build still
            // restores the alpha.
            AllUtils.backgroundAlpha(0.5f, getWindow());
            popupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0);

        }

    }

    /**
     * Builds the delivery-service popup on first use and reshows it later; its contents come from
     * the product loaded at that time and are not rebuilt after reloads.
     */
    private void fuwupop() {
        if (fuwupop == null) {
            if (fuwuView == null) {
                fuwuView = LayoutInflater.from(this).inflate(R.layout.popwindow_fuwu, null);
                ListView listView = fuwuView.findViewById(R.id.peisong_list);
                List<String> fuwuList = new ArrayList<>();
                fuwuList.add("送货到家");
                fuwuList.add(mGoodDetilBean.getQisong() + "元起送");
                fuwuList.add(mGoodDetilBean.getMianfei() + "元免运费");
                // Second list of descriptions, index-aligned with the titles above: delivery,
                // minimum order, then free shipping.
                List<String> fuwuList2 = new ArrayList<>();
                fuwuList2.add(mGoodDetilBean.getPeisong_intro());
                fuwuList2.add(mGoodDetilBean.getQisong_intro());
                fuwuList2.add(mGoodDetilBean.getMianfei_intro());
                FuwuListAdapter fuwuListAdapter = new FuwuListAdapter(getContext(), fuwuList, fuwuList2);
                listView.setAdapter(fuwuListAdapter);
                fuwuView.findViewById(R.id.lin).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        fuwupop.dismiss();
                    }
                });
            }

                // Built only when fuwupop is null, which happens only before the first show, so
                // the inflated view and its list are created once.
                fuwupop = new PopupWindow(fuwuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

                fuwupop.setAnimationStyle(R.style.dialogAnim);
                fuwupop.setFocusable(true);
                fuwupop.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
                AllUtils.backgroundAlpha(0.5f, getWindow());
                fuwupop.showAtLocation(fuwuView, Gravity.BOTTOM, 0, 0);
                fuwupop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        AllUtils.backgroundAlpha(1f, getWindow());
                    }
                });

        } else {
            AllUtils.backgroundAlpha(0.5f, getWindow());

            fuwupop.showAtLocation(fuwuView, Gravity.BOTTOM, 0, 0);
        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toshopcar:
            case R.id.gocar:
                // Both cart buttons open MainActivity with a "position" extra of 2.
                Intent intent = new Intent(getContext(), MainActivity.class);
                intent.putExtra("position", 2);
                startActivity(intent);
                break;

            case R.id.shoucang:
            case R.id.sc:
                // Nothing to collect or pick until the detail has arrived.
                if (mGoodDetilBean == null) break;
                // Toggles: with collect id "0" the product is added, otherwise it is removed by
                // that id.
                if (mGoodDetilBean.getCollectId().equals("0")) {
                    addcollection();
                } else {
                    delcollection();
                }
                break;

            case R.id.guigeselect:
            case R.id.addcar:
                // Opening the popup needs the loaded product and its specs, so taps before the
                // detail arrives do nothing.
                if (mGoodDetilBean == null) break;
                pop();
                break;


        }

    }

    /**
     * Adds the chosen quantity of the chosen spec, then reloads the detail and the cart badge.
     */
    private void addcar(String num) {
        Map<String, String> map = new HashMap<>();
        map.put("productId", id);
        map.put("num", num);
        map.put("specsId", spec_id);
        apiDataRepository.addShopCar(map, new ApiNetResponse<Object>() {
            @Override
            public void onSuccess(Object data) {
                showMsg("加入购物车成功");
                getdetil();
                getData();

            }
        });
    }

    /**
     * On success the detail is reloaded so the new collect id replaces "0" and the icons switch.
     */
    private void addcollection() {
        Map<String, String> map = new HashMap<>();
        map.put("productId", id);
        apiDataRepository.addCollection(map, new ApiNetResponse<Object>() {
            @Override
            public void onSuccess(Object data) {
                showMsg("收藏成功");
                getdetil();


            }
        });
    }

    private void delcollection() {
        Map<String, String> map = new HashMap<>();
        // Removes by the collect id the server gave, not by product id.
        map.put("collectIds", mGoodDetilBean.getCollectId());
        apiDataRepository.delCollection(map, new ApiNetResponse<Object>() {
            @Override
            public void onSuccess(Object data) {
                showMsg("取消收藏成功");
                getdetil();

            }
        });
    }

    /**
     * Cart add used by suggested items: sends productId and num but no specsId, and on success
     * plays the fly-to-cart animation from the tapped image.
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

    private void addCartStart(ImageView iv) {
        //执行动画
        final ImageView goods = new ImageView(getContext());
        // A copy view showing the tapped image's drawable, 100 by 100 pixels, is what flies; the
        // original stays put.
        goods.setImageDrawable(iv.getDrawable());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
        // With no layout rules the copy sits at rl's top-left corner, so its translation below
        // equals its position inside rl.
        rl.addView(goods, params);


        int[] parentLocation = new int[2];
        rl.getLocationInWindow(parentLocation);

        int startLoc[] = new int[2];
        iv.getLocationInWindow(startLoc);
        int endLoc[] = new int[2];
        // Integer division: a width of 1085 gives 1085 / 8 = 135, times 4 = 540. The end point
        // lies 100 pixels below rl's bottom edge.
        endLoc[0] = rl.getWidth() / 8 * 4;
        endLoc[1] = rl.getHeight()+100;


        // Start is the tapped image's center relative to rl: an image at window (300, 900) and 200
        // pixels square, with rl at (0, 200), gives startX 400 and startY 800.
        float startX = startLoc[0] - parentLocation[0] + iv.getWidth() / 2;
        float startY = startLoc[1] - parentLocation[1] + iv.getHeight() / 2;

        // The end point is already relative to rl: a height of 1700 gives toX = 540 and toY =
        // 1800, wherever rl sits.
        float toX = endLoc[0];
        float toY = endLoc[1];
        Log.i("location ====", "endLoc[]" + endLoc[0] + "  " + endLoc[1]);
        Log.i("location ====", "toX[]" + toX + " toY " +toY);


        Path path = new Path();
        // 起始点P0（x0,y0）
        path.moveTo(startX, startY);
        // 控制点P1（x1,y1）
        // 终点P2（x2,y2）
        //二阶贝塞尔
        path.quadTo((startX + toX) / 2, startY, toX, toY);
        // The control point keeps the start's y halfway across, so the curve leaves level and
        // bends downward; with start (400, 800) and end (540, 1800) the control is (470, 800).
        final PathMeasure pathMeasure = new PathMeasure(path, false);
        // 属性动画实现（从0到贝塞尔曲线的长度之间进行插值计算，获取中间过程的距离值）
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
        // Sweeps the distance along the curve from 0 to its full length in 500 ms at constant
        // speed.
        valueAnimator.setDuration(500);

        // 匀速线性插值器
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 获取当前点坐标封装到mCurrentPosition
                // boolean getPosTan(float distance, float[] pos, float[] tan) ：
                // 传入一个距离distance(0<=distance<=getLength)，然后会计算当前距离的坐标点和切线，pos会自动填充上坐标，这个方法很重要。
                float value = (Float) animation.getAnimatedValue();
                // Converts the current distance into a point on the curve, which moves the copy's
                // top-left corner, not its center.
                pathMeasure.getPosTan(value, mCurrentPosition, null);
                // mCurrentPosition此时就是中间距离点的坐标值
                // 移动的商品图片（动画图片）的坐标设置为该中间点的坐标
                goods.setTranslationX(mCurrentPosition[0]);
                goods.setTranslationY(mCurrentPosition[1]);
            }
        });
        valueAnimator.start();
        // Added after start(), which the 500 ms animation still allows for the end callback; the
        // start callback is empty anyway.
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The flying copy is removed when the animation ends, so each tap leaves no extra
                // view in rl.
                rl.removeView(goods);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }
}
