/*
 * Drives a shopping home screen that shows either an area picker or the storefront, never both at
 * once. initEvents asks for location permissions. A location fix loads nearby areas into the
 * picker. Picking an area saves its name under "xiaoqu" and loads the index data, which switches
 * to the storefront and fills the banners, categories, popular items, the recommended list and
 * four topic tiles. onResume reads the saved name to choose the screen and sets the cart badge
 * count. A paged "like" list is loaded through page and likeArraylist, and any add-to-cart button
 * posts to the server, then plays a flying-image animation toward the bottom of the screen.
 */
package com.brileno.app.ui.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.bumptech.glide.Glide;
import com.facebook.stetho.common.LogUtil;
import com.google.gson.Gson;
import com.jauker.widget.BadgeView;
import com.brileno.app.MainActivity;
import com.brileno.app.R;
import com.brileno.app.base.BaseMvpFragment;
import com.brileno.app.base.PermissionListener;
import com.brileno.app.bean.HomePageArea;
import com.brileno.app.bean.PageData;
import com.brileno.app.bean.ProductBean;
import com.brileno.app.bean.ShopCarBean;
import com.brileno.app.bean.model.HomePageIndex;
import com.brileno.app.net.HttpMethods;
import com.brileno.app.net.api.ApiDataRepository;
import com.brileno.app.net.base.ApiNetResponse;
import com.brileno.app.ui.activity.CateListActivity;
import com.brileno.app.ui.activity.GoodDetilActivity;
import com.brileno.app.ui.activity.RqActivity;
import com.brileno.app.ui.activity.SeachGoodActivity;
import com.brileno.app.ui.activity.SeachXqActivity;
import com.brileno.app.ui.activity.ShareCouponActivity;
import com.brileno.app.ui.activity.TimeActivity;
import com.brileno.app.ui.activity.WebActivity;
import com.brileno.app.ui.activity.ZtActivity;
import com.brileno.app.ui.adapter.HomePageAreaListAdapter;
import com.brileno.app.ui.adapter.HomePageCateGoryAdapter;
import com.brileno.app.ui.adapter.LikeGoodAdapter;
import com.brileno.app.ui.adapter.NewGoodsAdapter;
import com.brileno.app.ui.adapter.RecyCommendAdapter;
import com.brileno.app.utils.GlideUtil;
import com.brileno.app.utils.LocationUtil;
import com.brileno.app.utils.SharedPreferencesHelper;
import com.brileno.app.view.ImageCycleView;
import com.brileno.app.view.NoScrollGridView;
import com.brileno.app.view.PullToRefreshLayout;
import com.brileno.app.view.PullableScrollView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Views are bound in initViews and used by initEvents and onResume, so these rely on initViews
 * having run first; cart actions and the gocar button cast the host to MainActivity.
 */
public class HomePageFragment extends BaseMvpFragment {

    /**
     * Root inflated in onCreateView; initViews looks up every other view from it, directly or
     * through homepage_arealist.
     */
    View view;

    PullableScrollView homepage_scroll;
    LinearLayout homepage_bar;
    ImageCycleView banner_img;
    ImageCycleView banner_img2;
    ImageView gocar;
    ImageView yqyl;
    RelativeLayout ms_rel;
    RelativeLayout seachtolist;
    RelativeLayout rel_bag;
    RelativeLayout tejian;
    RelativeLayout rl;

    TextView location_text;
    TextView homearea_locationtext;

    /**
     * Container of the area picker; arealist, more_area and homearea_locationtext are looked up
     * inside it rather than from the root.
     */
    View homepage_arealist;

    ListView arealist;

    NoScrollGridView index_categorygridview;

    RecyclerView recommendgridview;


    RecyclerView tuijianlist;
    NoScrollGridView likelist;
    LinearLayout more_area;
    TextView rqmore;
    public BadgeView mBadgeView;

    TextView tv_zt_title1;
    TextView tv_zt_by1;
    ImageView zt_img1;

    TextView tv_zt_title2;
    TextView tv_zt_by2;
    ImageView zt_img2;


    TextView tv_zt_title3;
    TextView tv_zt_by3;
    ImageView zt_img3;


    TextView tv_zt_title4;
    TextView tv_zt_by4;
    ImageView zt_img4;
    LinearLayout zt_lin1,zt_lin2,zt_lin3,zt_lin4;

    HomePageCateGoryAdapter mHomePageCateGoryAdapter;
    HomePageAreaListAdapter mHomePageAreaListAdapter;
    RecyCommendAdapter mRecyCommendAdapter;
    NewGoodsAdapter mHomepageTuijianAdapter;
    LikeGoodAdapter mLikeGoodAdapter;


    ApiDataRepository apiDataRepository = ApiDataRepository.getInstance();

    /**
     * Replaced as a whole by each area response and pushed to the adapter at the same moment, so a
     * list position i in the picker maps straight to get(i).
     */
    List<HomePageArea> homePageAreaList = new ArrayList<>();

    /**
     * Set with latitude from each location fix and sent as strings by getHomePageAreaList.
     */
    double longitude;

    double latitude;

    /**
     * Shared by the category and "more" click handlers, which each overwrite it before starting an
     * activity.
     */
    Intent intent;

    /**
     * Preferences file "pt"; the key "xiaoqu" holds the chosen area name, and an empty value means
     * no area has been picked yet.
     */
    SharedPreferencesHelper sharedPreferencesHelper;

    /**
     * Scratch buffer that getPosTan fills with the x and y of the current point on the path at
     * each animation frame.
     */
    private float[] mCurrentPosition = new float[2];

    /**
     * One-based page number for getlike: refresh resets it to 1 and load-more increments it before
     * the request is sent.
     */
    int page=1;
    /**
     * Collects every loaded page in order; the like grid's adapter shows it and the item click
     * indexes it by position.
     */
    List<ProductBean> likeArraylist=new ArrayList<>();


    /**
     * Pull layout that wraps the page; its refresh and load-more gestures drive page and getlike.
     */
    private PullToRefreshLayout ptrl;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        view = inflater.inflate(R.layout.fragment_homepage, container, false);
        // Created here, before onResume, which reads "xiaoqu" from it on every resume.
        sharedPreferencesHelper=new SharedPreferencesHelper(getContext(),"pt");
        return view;
    }

    /**
     * Binds each field to its view; nothing here touches data or network.
     */
    @Override
    public void initViews() {
        ptrl=view.findViewById(R.id.refresh_view);
        zt_lin4=view.findViewById(R.id.zt_lin4);
        zt_lin3=view.findViewById(R.id.zt_lin3);
        zt_lin2=view.findViewById(R.id.zt_lin2);
        zt_lin1=view.findViewById(R.id.zt_lin1);
        rel_bag=view.findViewById(R.id.rel_bag);
        rl=view.findViewById(R.id.rel);
        gocar=view.findViewById(R.id.gocar);
        yqyl=view.findViewById(R.id.yqyl);
        ms_rel=view.findViewById(R.id.ms);
        tuijianlist=view.findViewById(R.id.tuijianlist);
        likelist=view.findViewById(R.id.likelist);
        location_text = view.findViewById(R.id.location_text);
        seachtolist=view.findViewById(R.id.seachtolist);
        homepage_arealist = view.findViewById(R.id.homepage_arealist);
        banner_img = view.findViewById(R.id.banner_img);
        banner_img2 = view.findViewById(R.id.banner_img2);
        // Found through homepage_arealist, since these ids belong to the picker container.
        arealist = homepage_arealist.findViewById(R.id.arealist);
        index_categorygridview = view.findViewById(R.id.index_categorygridview);
        homepage_scroll = view.findViewById(R.id.homepage_scroll);

        homepage_bar = view.findViewById(R.id.homepage_bar);
        recommendgridview = view.findViewById(R.id.recommendgridview);
        more_area = homepage_arealist.findViewById(R.id.more_area);
        homearea_locationtext = homepage_arealist.findViewById(R.id.homearea_locationtext);

        tv_zt_title1=view.findViewById(R.id.zt_title1);
        tv_zt_by1=view.findViewById(R.id.zt_by1);
        rqmore=view.findViewById(R.id.rqmore);
        zt_img1=view.findViewById(R.id.zt_img1);

        tv_zt_title2=view.findViewById(R.id.zt_title2);
        tv_zt_by2=view.findViewById(R.id.zt_by2);
        zt_img2=view.findViewById(R.id.zt_img2);


        tv_zt_title3=view.findViewById(R.id.zt_title3);
        tv_zt_by3=view.findViewById(R.id.zt_by3);
        zt_img3=view.findViewById(R.id.zt_img3);


        tv_zt_title4=view.findViewById(R.id.zt_title4);
        tv_zt_by4=view.findViewById(R.id.zt_by4);
        zt_img4=view.findViewById(R.id.zt_img4);
        tejian=view.findViewById(R.id.tejian);

        // Red badge with corner radius 10 attached to rel_bag; onResume later sets its text to the
        // cart count.
        mBadgeView = new BadgeView(getContext());
        mBadgeView.setBackground(10, 0xFFFF0000);
        mBadgeView.setTargetView(rel_bag);
    }

    /**
     * Wires listeners and adapters, starts location, and loads the first page of the like list.
     */
    @Override
    public void initEvents() {
        // Permission request and location fix are asynchronous; the area list fills in later from
        // the location callback.
        initLocation();
        mHomePageAreaListAdapter = new HomePageAreaListAdapter(getContext(), null);
        arealist.setAdapter(mHomePageAreaListAdapter);
        arealist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Sets the label, loads the index (which hides the picker via showShopIndex) and
                // saves the name so the next onResume skips the picker.
                location_text.setText(homePageAreaList.get(i).name);
                getHomePageIndexData();
                sharedPreferencesHelper.put("xiaoqu",homePageAreaList.get(i).name);
            }
        });

        more_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), SeachXqActivity.class));
            }


        });

        ms_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), TimeActivity.class));
            }
        });

        // Moves the host's mVpMain pager to index 2; the cast requires the host to be
        // MainActivity.
        gocar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).mVpMain.setCurrentItem(2);
            }
        });


        yqyl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), ShareCouponActivity.class));
            }
        });

        seachtolist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), SeachGoodActivity.class));
            }
        });

        location_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAreaList();
            }
        });
        tejian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("title", "勺品特荐");
                // The page address is BASE_URL followed by a fixed path, opened in WebActivity
                // with a title extra.
                intent.putExtra("url", HttpMethods.BASE_URL + "Detail/huodong");
                startActivity(intent);
            }
        });

        // Nested lists are made non-focusable so that filling them does not give them focus and
        // make the outer scroll view jump to them.
        recommendgridview.setFocusable(false);
        likelist.setFocusable(false);
        tuijianlist.setFocusable(false);
        index_categorygridview.setFocusable(false);

        mLikeGoodAdapter=new LikeGoodAdapter(getContext(),likeArraylist);
        likelist.setAdapter(mLikeGoodAdapter);

        // The like list's cart button always adds quantity "1" of the given product id.
        mLikeGoodAdapter.setClickInterface(new LikeGoodAdapter.ClickInterface() {
            @Override
            public void shopcaradd(ImageView iv, int position, String id) {
                addcar(id,"1",iv);
            }
        });

        // Loads page 1 straight away, before any pull gesture.
        getlike();

        ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Resetting to 1 makes the next onSuccess clear the list before adding, so a
                // refresh replaces the content.
                page=1;
                getlike();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Increments first, so the request asks for the next page; e.g. after pages 1 and
                // 2 it asks for 3.
                page++;
                getlike();
            }
        });
    }


    /**
     * Sends the current page and merges the answer into likeArraylist, then pushes the full list
     * to the adapter. It does not track which gesture started the call, so both the refresh and
     * load-more states are finished on each success.
     */
    private void getlike(){
        Map<String, String> map = new HashMap<>();
        map.put("page", page+"");
        apiDataRepository.cnxh(map, new ApiNetResponse<PageData<ProductBean>>() {
            @Override
            public void onSuccess(PageData<ProductBean> data) {
                // ptrl is checked because the callback may run when it is not set.
                if (ptrl != null) {
                    ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
                    ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                }
                // Page 1 starts over. With page 2 returning 10 items after a first page of 10, the
                // adapter gets 20.
                if (page==1){
                    likeArraylist.clear();
                }
                // A null or empty page adds nothing, but the adapter is still given the current
                // list.
                if (data.getData()!=null&&data.getData().size()>0) {
                    likeArraylist.addAll(data.getData());
                }

                mLikeGoodAdapter.pushData(likeArraylist);
            }
        });
    }



    /**
     * Runs on each return to the fragment, so the index and the badge are reloaded every time.
     */
    @Override
    public void onResume() {
        super.onResume();
        // No saved area shows the picker; a saved one loads the storefront and restores the label
        // text.
        if (TextUtils.isEmpty(sharedPreferencesHelper.getSharedPreference("xiaoqu","").toString())){
            showAreaList();
        }else{
            getHomePageIndexData();
            location_text.setText(sharedPreferencesHelper.getSharedPreference("xiaoqu","").toString());
        }
        // Null parameters; only the count of the cart response is used, as badge text.
        apiDataRepository.getShopCarList(null, new ApiNetResponse<PageData<ShopCarBean>>() {
            @Override
            public void onSuccess(PageData<ShopCarBean> data) {
                mBadgeView.setText(data.getCount() + "");
            }
        });
    }

    public void ref(){
        if (likelist!=null&&recommendgridview==null){
        }

    }

    /**
     * Filled from the first successful fix only, because later fixes skip the assignment once it
     * is non-null.
     */
    private String cityString;

    /**
     * 处理权限
     */
    private void initLocation() {
        // Requests phone-state plus coarse and fine location; onGranted starts the location lookup
        // and onDenied only shows a message.
        requestRuntimePermisssions(new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
        }, new PermissionListener() {
            @Override
            public void onGranted() {
                LocationUtil.setCurrentAddress(new LocationUtil.currentAddress() {

                    @Override
                    public void getAddress(BDLocation location) {
                        // A null location shows a message asking the user to turn on GPS and
                        // stops; the area list is not loaded.
                        if (location == null) {
                            showMsg("定位失败，请打开GPS定位功能");
                            LogUtil.d("homepage", "定位失败222");
                        } else {
                            Log.d("homepage", new Gson().toJson(location));
                            if (cityString == null) {
                                cityString = location.getCity();
                            }
                            // The street goes in the picker header, and each fix reloads the area
                            // list around the new coordinates.
                            homearea_locationtext.setText("当前位置" + location.getAddress().street);
                            longitude = location.getLongitude();
                            latitude = location.getLatitude();
                            getHomePageAreaList();
                        }
                    }
                }, getContext(), true);
            }

            @Override
            public void onDenied(List<String> deniedList) {
                showMsg("定位权限获取失败");
            }
        });
    }

    /**
     * Sends lat and lng built by string concatenation, e.g. 31.2 becomes "31.2", and fills the
     * picker with the nearby areas.
     */
    private void getHomePageAreaList() {
        Map<String, String> map = new HashMap<>();
        map.put("lat", latitude + "");
        map.put("lng", longitude + "");
        apiDataRepository.homePageAreaList(map, new ApiNetResponse<PageData<HomePageArea>>() {
            @Override
            public void onSuccess(PageData<HomePageArea> data) {
                // Field and adapter get the same list, so click positions and rows line up.
                homePageAreaList = data.getData();
                mHomePageAreaListAdapter.pushData(data.getData());
            }
        });
    }

    /**
     * Loads the home index with no parameters; onSuccess first shows the storefront, then fills
     * each section from the one response.
     */
    private void getHomePageIndexData() {
        apiDataRepository.getIndex(null, new ApiNetResponse<HomePageIndex>() {
            @Override
            public void onSuccess(final HomePageIndex data) {
                showShopIndex();
                showBanner(data.getSlide());
                showCateGroy(data.getStyle());
                showReCommend(data.getRenqi());
                //相关推荐
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                // This manager is replaced a few lines below; the one that stays is the anonymous
                // manager.
                tuijianlist.setLayoutManager(linearLayoutManager);
                mHomepageTuijianAdapter = new NewGoodsAdapter(getActivity());
                mHomepageTuijianAdapter.bind(data.getList());
                tuijianlist.setAdapter(mHomepageTuijianAdapter);
                // Last manager set wins: its canScrollVertically returns false, so the list lays
                // out all rows and the outer scroll view scrolls the whole page.
                tuijianlist.setLayoutManager(new LinearLayoutManager(getActivity()) {
                    @Override
                    public boolean canScrollVertically() {//禁止列表自身纵向滚动
                        return false;
                    }
                });
                // The recommended list's cart button adds quantity "1", whatever num the adapter
                // passes.
                mHomepageTuijianAdapter.setClick(new NewGoodsAdapter.Click() {
                    @Override
                    public void addcarimg(ImageView iv, String id, String num) {
                        addcar(id, "1", iv);
                    }
                });

                // Nested scrolling off keeps flings going to the outer scroll view rather than the
                // inner list.
                tuijianlist.setNestedScrollingEnabled(false);
                tuijianlist.setHasFixedSize(true);
                tuijianlist.setFocusable(false);


                //为你推荐点击
                likelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Registered again on each index load; it reads likeArraylist at click
                        // time, so it follows later pages.
                        Intent intent = new Intent(getContext(), GoodDetilActivity.class);
                        intent.putExtra("id", likeArraylist.get(position).productId);
                        startActivity(intent);
                    }
                });


                // Topic entries 0 to 3 fill tiles 1 to 4 in order. The try stops at the first
                // entry that is missing: with two entries, tiles 1 and 2 are filled and tiles 3
                // and 4 keep what they showed before.
                try{

                    // Each tile shows title and name as text and image_index as its picture.
                    tv_zt_title1.setText(data.zhuanti.get(0).title);
                    tv_zt_by1.setText(data.zhuanti.get(0).name);
                    GlideUtil.showImg(getContext(),data.zhuanti.get(0).image_index,zt_img1);

                    // The click reads data.zhuanti when tapped and passes zhuanId, name and title
                    // to ZtActivity.
                    zt_lin1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent=new Intent(getContext(), ZtActivity.class);
                            intent.putExtra("id",data.zhuanti.get(0).zhuanId);
                            intent.putExtra("name",data.zhuanti.get(0).name);
                            intent.putExtra("title",data.zhuanti.get(0).title);
                            startActivity(intent);
                        }
                    });

                    tv_zt_title2.setText(data.zhuanti.get(1).title);
                    tv_zt_by2.setText(data.zhuanti.get(1).name);
                    GlideUtil.showImg(getContext(),data.zhuanti.get(1).image_index,zt_img2);

                    zt_lin2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent=new Intent(getContext(), ZtActivity.class);
                            intent.putExtra("id",data.zhuanti.get(1).zhuanId);
                            intent.putExtra("name",data.zhuanti.get(1).name);
                            intent.putExtra("title",data.zhuanti.get(1).title);
                            startActivity(intent);
                        }
                    });

                    tv_zt_title3.setText(data.zhuanti.get(2).title);
                    tv_zt_by3.setText(data.zhuanti.get(2).name);
                    GlideUtil.showImg(getContext(),data.zhuanti.get(2).image_index,zt_img3);

                    zt_lin3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent=new Intent(getContext(), ZtActivity.class);
                            intent.putExtra("id",data.zhuanti.get(2).zhuanId);
                            intent.putExtra("name",data.zhuanti.get(2).name);
                            intent.putExtra("title",data.zhuanti.get(2).title);
                            startActivity(intent);
                        }
                    });

                    tv_zt_title4.setText(data.zhuanti.get(3).title);
                    tv_zt_by4.setText(data.zhuanti.get(3).name);
                    GlideUtil.showImg(getContext(),data.zhuanti.get(3).image_index,zt_img4);

                    zt_lin4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent=new Intent(getContext(), ZtActivity.class);
                            intent.putExtra("id",data.zhuanti.get(3).zhuanId);
                            intent.putExtra("name",data.zhuanti.get(3).name);
                            intent.putExtra("title",data.zhuanti.get(3).title);
                            startActivity(intent);
                        }
                    });
                }catch (Exception e){}
            }
        });
    }

    /**
     * Posts productId and num to the cart. On success it shows a message, has the host's cart
     * fragment reload its data, and animates a copy of iv.
     */
    private void addcar(String id, String num, ImageView iv) {
        Map<String, String> map = new HashMap<>();
        map.put("productId", id);
        map.put("num", num);
        apiDataRepository.addShopCar(map, new ApiNetResponse<Object>() {
            @Override
            public void onSuccess(Object data) {
                // Reached only on success, so the animation runs only after the server accepted
                // the item.
                showMsg("加入购物车成功");
                ((MainActivity) getActivity()).mShopCarfragment.getData();
                // iv is the tapped product image, the start point of the flying copy.
                addCartStart(iv);
            }
        });
    }

    /**
     * Hides the picker and shows the bar and scroll area; the exact inverse of showAreaList.
     */
    private void showShopIndex() {
        homepage_arealist.setVisibility(View.GONE);
        homepage_bar.setVisibility(View.VISIBLE);
        homepage_scroll.setVisibility(View.VISIBLE);
    }

    /**
     * Shows only the picker; used when no area is saved or the location label is tapped.
     */
    private void showAreaList() {
        homepage_arealist.setVisibility(View.VISIBLE);
        homepage_bar.setVisibility(View.GONE);
        homepage_scroll.setVisibility(View.GONE);
    }

    /**
     * Both cycle views get the same list; they differ only in how an image is loaded. A null or
     * empty list leaves both unchanged.
     */
    public void showBanner(final List<HomePageIndex.SlideBean> banners) {
        // At least one slide is needed; otherwise both banners keep their earlier images.
        if (banners != null && banners.size() >= 1) {
            //滚动图片
            banner_img.setImageResources(banners, new ImageCycleView.ImageCycleViewListener() {

                @Override
                public void displayImage(String imageURL, ImageView imageView) {
                    // The address is BASEIMG_URL followed by the slide's path, and z1 is shown
                    // while loading and on error.
                    Glide.with(getActivity())
                            .load(HttpMethods.BASEIMG_URL + imageURL)
                            .dontAnimate()
                            .placeholder(R.drawable.z1)
                            .error(R.drawable.z1)
                            .into(imageView);
                }

                @Override
                public void onImageClick(HomePageIndex.SlideBean mEntity, int postion, View imageView) {
                    // href_type "1" opens a web page built from slideId, "2" the product detail
                    // with productId, "3" the category list with styleId; any other value ignores
                    // the tap.
                    if (banners.get(postion).href_type.equals("1")) {
                        Intent intent = new Intent(getContext(), WebActivity.class);
                        intent.putExtra("title", "活动详情");
                        intent.putExtra("url", HttpMethods.BASE_URL + "Detail/slide/slideId/" + banners.get(postion).slideId);
                        startActivity(intent);
                    } else if (banners.get(postion).href_type.equals("2")) {
                        Intent intent = new Intent(getContext(), GoodDetilActivity.class);
                        intent.putExtra("id", banners.get(postion).productId);
                        startActivity(intent);
                    } else if (banners.get(postion).href_type.equals("3")) {
                        Intent intent = new Intent(getContext(), CateListActivity.class);
                        intent.putExtra("id", banners.get(postion).styleId);
                        startActivity(intent);
                    }

                }

            });

            //滚动图片
            banner_img2.setImageResources(banners, new ImageCycleView.ImageCycleViewListener() {

                @Override
                public void displayImage(String imageURL, ImageView imageView) {
                    // GlideUtil is handed the path as it comes, without the BASEIMG_URL prefix
                    // used by the first banner.
                    GlideUtil.showImg(getActivity(), imageURL, imageView);
                }

                @Override
                public void onImageClick(HomePageIndex.SlideBean mEntity, int postion, View imageView) {
                    if (banners.get(postion).href_type.equals("1")) {
                        Intent intent = new Intent(getContext(), WebActivity.class);
                        intent.putExtra("title", "活动详情");
                        intent.putExtra("url", HttpMethods.BASE_URL + "Detail/slide/slideId/" + banners.get(postion).slideId);
                        startActivity(intent);
                    } else if (banners.get(postion).href_type.equals("2")) {
                        Intent intent = new Intent(getContext(), GoodDetilActivity.class);
                        intent.putExtra("id", banners.get(postion).productId);
                        startActivity(intent);
                    } else if (banners.get(postion).href_type.equals("3")) {
                        Intent intent = new Intent(getContext(), CateListActivity.class);
                        intent.putExtra("id", banners.get(postion).styleId);
                        startActivity(intent);
                    }
                }

            });
        }
    }

    /**
     * Builds a new adapter on each index load and maps a tapped cell's position to that entry's
     * style id.
     */
    private void showCateGroy(final List<HomePageIndex.StyleBean> list) {
        mHomePageCateGoryAdapter = new HomePageCateGoryAdapter(getContext(), list);
        index_categorygridview.setAdapter(mHomePageCateGoryAdapter);
        index_categorygridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the same list the adapter was built with, so cell and entry
                // match.
                intent = new Intent(getContext(), CateListActivity.class);
                intent.putExtra("id", list.get(i).getStyleId());
                startActivity(intent);
            }
        });
    }

    /**
     * Shows the popular items in a horizontal list; "more" hands the whole list to RqActivity.
     */
    private void showReCommend(final List<ProductBean> list) {
        mRecyCommendAdapter = new RecyCommendAdapter(getActivity());
        mRecyCommendAdapter.bind(list);
        recommendgridview.setAdapter(mRecyCommendAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Horizontal, unlike tuijianlist, so these items scroll sideways inside the page.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendgridview.setLayoutManager(linearLayoutManager);
        rqmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getContext(), RqActivity.class);
                // Sent as a Serializable extra; the cast requires the runtime list to implement
                // Serializable, or it throws ClassCastException.
                intent.putExtra("list", (Serializable) list);
                startActivity(intent);
            }
        });
        mRecyCommendAdapter.setClick(new RecyCommendAdapter.Click() {
            @Override
            public void addcars(ImageView iv, String id, String num) {
                // Passes on the quantity chosen by the adapter instead of a fixed "1".
                addcar(id, num, iv);
            }
        });
    }


    //购物车动画
    private void addCartStart(ImageView iv) {
        //复制一个ImageView
        final ImageView goods = new ImageView(getContext());
        // A new view takes iv's drawable, so the original stays in place while the copy flies.
        goods.setImageDrawable(iv.getDrawable());
        // 100 by 100 pixels at rl's top-left corner, so its translation equals its position inside
        // rl.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
        rl.addView(goods, params);
        //用于获取父控件所在位置
        int[] parentLocation = new int[2];
        // Window coordinates of rl; subtracting them from iv's window coordinates gives iv's
        // position inside rl.
        rl.getLocationInWindow(parentLocation);
        //获取商品的起始位置
        int startLoc[] = new int[2];
        // iv's top-left in window coordinates, the base for the start point.
        iv.getLocationInWindow(startLoc);
        //取得购物车图标最终的位置
        int endLoc[] = {getView().getWidth() / 8 * 4, getView().getHeight() - 50};
        //起始位置减去父视图位置得出偏移位置；最终位置已相对父视图（rl 即 getView()）
        float startX = startLoc[0] - parentLocation[0] + iv.getWidth() / 2;
        float startY = startLoc[1] - parentLocation[1] + iv.getHeight() / 2;
        // End uses integer math on the root size: width 1080 gives 1080 / 8 * 4 = 540, and height
        // 1920 gives 1920 - 50 = 1870.
        float toX = endLoc[0];
        float toY = endLoc[1];
        Log.i("location ====", "endLoc[]" + endLoc[0] + "  " + endLoc[1]);
        Log.i("location ====", "toX[]" + toX + " toY " + toY);

        Path path = new Path();
        path.moveTo(startX, startY);
        // Quadratic curve with its control point at the middle x and the start y, so the copy
        // leaves sideways and then curves down; e.g. start (400,800) and end (540,1870) give
        // control (470,800).
        path.quadTo((startX + toX) / 2, startY, toX, toY);
        // forceClosed is false, so the length covers only the open curve, not a line back to the
        // start.
        final PathMeasure mPathMeasure = new PathMeasure(path, false);
        //属性动画
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        // The value goes from 0 to the path length in 500 ms with a linear interpolator, so the
        // copy moves at a constant speed along the curve.
        valueAnimator.setDuration(500);
        //添加插值器
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // Writes the point at distance value into mCurrentPosition; the tangent is not
                // needed, so null is passed.
                mPathMeasure.getPosTan(value, mCurrentPosition, null);
                // The copy's top-left, not its center, follows the path, since the layout left it
                // at 0,0.
                goods.setTranslationX(mCurrentPosition[0]);
                goods.setTranslationY(mCurrentPosition[1]);
            }
        });
        valueAnimator.start();
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removes the copy when the run ends, so each add leaves no extra view behind in
                // rl.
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



    //购物车属性动画
    private void startPropertyAnim(ImageView iv) {
        // Scales iv from half to full size on both axes; the two animators start together and run
        // 300 ms each.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(iv, "scaleX", 0.5f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(iv, "scaleY", 0.5f, 1f);
        scaleX.setDuration(300);
        scaleY.setDuration(300);
        scaleX.start();
        scaleY.start();
    }

}
