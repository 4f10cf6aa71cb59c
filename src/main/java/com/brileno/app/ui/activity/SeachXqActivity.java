/*
 * Lists residential communities near the device and lets the user pick one. initEvents attaches an
 * empty adapter and starts a permission request. Once a location arrives, its coordinates are
 * stored in fields and a query is sent with them and the search box keyword; the search icon
 * resends the same query on demand. Each successful reply pushes rows into the adapter and
 * installs an item click handler. That handler saves the chosen community's name under "xiaoqu" in
 * the "pt" preferences, opens MainActivity and closes this screen.
 */
package com.brileno.app.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.facebook.stetho.common.LogUtil;
import com.google.gson.Gson;
import com.brileno.app.MainActivity;
import com.brileno.app.R;
import com.brileno.app.base.BaseMvpActivity;
import com.brileno.app.base.PermissionListener;
import com.brileno.app.bean.HomePageArea;
import com.brileno.app.bean.PageData;
import com.brileno.app.net.api.ApiDataRepository;
import com.brileno.app.net.base.ApiNetResponse;
import com.brileno.app.ui.adapter.HomePageAreaListAdapter;
import com.brileno.app.utils.LocationUtil;
import com.brileno.app.utils.SharedPreferencesHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//附近小区
public class SeachXqActivity extends BaseMvpActivity {
    ListView listView;
    ApiDataRepository apiDataRepository = ApiDataRepository.getInstance();
    SharedPreferencesHelper mSharedPreferencesHelper;
    HomePageAreaListAdapter mHomePageAreaListAdapter;
    /**
     * Filled only by the location callback; until a fix arrives both stay 0.0, so a search tapped
     * earlier sends lat and lng of "0.0".
     */
    double longitude, latitude;
    EditText seach_edit;
    ImageView seach;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The item click handler in getHomePageAreaList writes the chosen name into this "pt"
        // preferences file.
        mSharedPreferencesHelper = new SharedPreferencesHelper(getContext(), "pt");
        setView(R.layout.activity_seachxiaoqu);
    }


    @Override
    public void initViews() {
        listView = findViewById(R.id.listview);
        seach_edit = findViewById(R.id.seach_edit);
        seach = findViewById(R.id.seach);
    }

    @Override
    public void initEvents() {

        // Starts with no rows; rows arrive only through pushData in getHomePageAreaList.
        mHomePageAreaListAdapter = new HomePageAreaListAdapter(getContext(), null);
        listView.setAdapter(mHomePageAreaListAdapter);
        // Called after setAdapter so the adapter already exists when a location reply leads to
        // pushData.
        initLocation();
        seach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getHomePageAreaList();
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * On grant, LocationUtil is asked for the current location: a null result only shows a
     * message, a non-null one stores its coordinates and runs the first search. On denial only a
     * message is shown and no search runs, so the list stays empty until the search icon is
     * tapped.
     */
    private void initLocation() {
        //当前定位
        requestRuntimePermisssions(new String[]{
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                },
                new PermissionListener() {
                    @Override
                    public void onGranted() {
                        LocationUtil.setCurrentAddress(new LocationUtil.currentAddress() {
                            @Override
                            public void getAddress(BDLocation bDLocation) {
                                if (bDLocation == null) {
                                    showMsg("定位失败，请打开GPS定位功能");
                                    LogUtil.d("xucc", "定位失败222");

                                } else {
                                    Log.d("xucc", new Gson().toJson(bDLocation));
                                    longitude = bDLocation.getLongitude();
                                    latitude = bDLocation.getLatitude();
                                    getHomePageAreaList();
                                }
                            }
                        }, getContext(), true);
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions) {
                        showMsg("定位权限获取失败");
                    }
                });
    }

    /**
     * Coordinates go out as the text form of the doubles, e.g. 120.5 becomes "120.5"; the keyword
     * is whatever the box holds, possibly empty text.
     */
    private void getHomePageAreaList() {
        Map<String, String> map = new HashMap<>();
        map.put("lat", latitude + "");
        map.put("lng", longitude + "");
        map.put("keyword", seach_edit.getText().toString());
        apiDataRepository.moreXq(map, new ApiNetResponse<PageData<HomePageArea>>(getContext()) {
            @Override
            public void onSuccess(PageData<HomePageArea> data) {
                mHomePageAreaListAdapter.pushData(data.getData());
                // Replaced on every reply; each handler reads the tapped position from the list in
                // the same reply whose data it pushed.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        mSharedPreferencesHelper.put("xiaoqu",data.getData().get(position).name);
                        startActivity(new Intent(getContext(), MainActivity.class));
                        finish();
                    }
                });
            }
        });
    }
}
