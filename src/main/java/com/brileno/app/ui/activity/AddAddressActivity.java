/*
 * Screen for adding, editing or deleting a delivery address tied to a community (xiaoqu). An
 * AddressBean passed as the "bean" extra switches it to edit mode: the form is filled and the
 * delete button is shown, and the title bar's right button then edits instead of adding. The
 * chosen city and district feed getHomePageAreaList. Its reply fills two parallel lists that the
 * community dialog indexes together, and the location callback reruns that request with fresh
 * coordinates. Each successful add, edit or delete closes the screen.
 */
package com.brileno.app.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import com.baidu.location.BDLocation;
import com.facebook.stetho.common.LogUtil;
import com.google.gson.Gson;
import com.brileno.app.R;
import com.brileno.app.base.BaseMvpActivity;
import com.brileno.app.base.PermissionListener;
import com.brileno.app.bean.AddressBean;
import com.brileno.app.bean.HomePageArea;
import com.brileno.app.bean.PageData;
import com.brileno.app.net.api.ApiDataRepository;
import com.brileno.app.net.base.ApiNetResponse;
import com.brileno.app.utils.LocationUtil;
import com.brileno.app.view.AddressPickTask;
import com.brileno.app.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddAddressActivity extends BaseMvpActivity {


    TitleBarView titlebar;
    ApiDataRepository apiDataRepository = ApiDataRepository.getInstance();
    CheckBox moren;
    EditText name;
    EditText phone;
    TextView area;
    EditText address;
    TextView del_address;
    TextView tv_xiaoqu;
    /**
     * Parallel lists: xiaoquList.get(i) is the name of homePageAreasList.get(i), kept in step by
     * getHomePageAreaList.
     */
    List<HomePageArea> homePageAreasList = new ArrayList<>();
    List<String> xiaoquList = new ArrayList<>();
    private AlertDialog.Builder builder;
    /**
     * Id of the chosen community; empty means none is chosen, which blocks adding.
     */
    private String xiaoquId = "";
    /**
     * City and district used for community lookups; they start at the same defaults shown in the
     * area field and preselected in the picker.
     */
    private String pickedCity = "临沂市", pickedQu = "兰山区";
    /**
     * These stay 0.0 until the location callback sets them, so lookups before that send "0.0" for
     * lat and lng.
     */
    double longitude;
    double latitude;
    AddressBean mAddressBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_addaddress);
        initLocation();
    }

    @Override
    public void initViews() {
        titlebar = findViewById(R.id.titlebar);
        moren = findViewById(R.id.moren);
        tv_xiaoqu = findViewById(R.id.xiaoqu);
        name = findViewById(R.id.name);
        phone = findViewById(R.id.phone);
        address = findViewById(R.id.address);
        del_address = findViewById(R.id.del_address);
        area = findViewById(R.id.area);
        del_address.setVisibility(View.GONE);
        // The bean extra marks edit mode; without it the screen adds a new address and the delete
        // button stays hidden.
        if (getIntent().getSerializableExtra("bean") != null) {
            titlebar.setText("编辑地址");
            mAddressBean = (AddressBean) getIntent().getSerializableExtra("bean");
            setAddress();
            del_address.setVisibility(View.VISIBLE);
        }

        del_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deladdress();
            }
        });
        titlebar.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
                // Adds when no bean was passed, otherwise edits the existing addressId.
                if (mAddressBean == null)
                    addaddress();
                else
                    editaddress();
            }
        });
        area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAddressPicker(view);
            }
        });
        // New addresses start with the default region text; in edit mode the saved area text set
        // by setAddress stays.
        if (mAddressBean == null) area.setText("山东省 临沂市 兰山区");

        // Loads communities for the default city and district even in edit mode, so the dialog has
        // items before any region pick.
        getHomePageAreaList("临沂市", "兰山区");
    }


    /**
     * Opens the region picker preselected on the defaults; a pick that includes a district resets
     * the community choice and reloads the list for that district.
     */
    public void onAddressPicker(View view) {
        AddressPickTask task = new AddressPickTask(this);
        task.setHideProvince(false);
        task.setHideCounty(false);
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
                showMsg("数据初始化失败");
            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {
                // Picks without a district are ignored, leaving the previous region and community
                // in place.
                if (county != null) {
                    pickedCity = city.getAreaName();
                    pickedQu = county.getAreaName();
                    getHomePageAreaList(pickedCity, pickedQu);
                    tv_xiaoqu.setText("选择小区");
                    // Cleared because the old community may not belong to the new district; adding
                    // then fails validation until a new community is chosen.
                    xiaoquId = "";
                    area.setText(province.getAreaName() + city.getAreaName() + county.getAreaName());
                }
            }
        });
        task.execute("山东省", "临沂市", "兰山区");
    }

    private void setAddress() {
        name.setText(mAddressBean.trueName);
        phone.setText(mAddressBean.tel);
        area.setText(mAddressBean.area);
        address.setText(mAddressBean.address);
        tv_xiaoqu.setText(mAddressBean.name);
        xiaoquId = mAddressBean.quId;
        // Only "2" checks the default box, matching the value sent on save.
        moren.setChecked("2".equals(mAddressBean.is_default));
    }

    @Override
    public void initEvents() {
        tv_xiaoqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Snapshot of the current names; if no reply has arrived yet, the dialog shows no
                // items.
                String[] array = xiaoquList.toArray(new String[xiaoquList.size()]);
                builder = new AlertDialog.Builder(getActivity())
                        .setTitle("小区列表")
                        .setItems(array, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Index i is valid here because both lists were filled together in
                                // the same order.
                                tv_xiaoqu.setText(homePageAreasList.get(i).name);
                                xiaoquId = homePageAreasList.get(i).quId;
                            }
                        });
                builder.create().show();

            }
        });
    }


    /**
     * Sends only when every text field and the community id are non-empty; otherwise it shows a
     * prompt and the screen stays open.
     */
    private void addaddress() {
        if (!TextUtils.isEmpty(name.getText().toString()) && !TextUtils.isEmpty(phone.getText().toString()) && !TextUtils.isEmpty(area.getText().toString())
                && !TextUtils.isEmpty(address.getText().toString()) && !TextUtils.isEmpty(xiaoquId)) {
            Map<String, String> map = new HashMap<>();
            map.put("trueName", name.getText().toString());
            map.put("tel", phone.getText().toString());
            map.put("area", area.getText().toString());
            map.put("address", address.getText().toString());
            map.put("quId", xiaoquId);
            // is_default is sent as "2" (default, as ConfirmOrderActivity reads it) when checked and "1" otherwise.
            map.put("is_default", (moren.isChecked() ? 2 : 1) + "");
            apiDataRepository.addAddress(map, new ApiNetResponse<Object>() {
                @Override
                public void onSuccess(Object data) {

                    showMsg("添加地址成功");
                    finish();

                }
            });
        } else
            showMsg("请填写信息");
    }

    /**
     * Sends the current form values with the saved addressId, without the empty-field check used
     * when adding.
     */
    private void editaddress() {
        Map<String, String> map = new HashMap<>();
        map.put("addressId", mAddressBean.addressId);
        map.put("trueName", name.getText().toString());
        map.put("tel", phone.getText().toString());
        map.put("area", area.getText().toString());
        map.put("address", address.getText().toString());
        map.put("quId", xiaoquId);
        map.put("is_default", (moren.isChecked() ? 2 : 1) + "");
        apiDataRepository.editAddress(map, new ApiNetResponse<Object>() {
            @Override
            public void onSuccess(Object data) {

                showMsg("添加地址成功");
                finish();

            }
        });
    }

    /**
     * Reachable only in edit mode, since the delete button is made visible only when mAddressBean
     * is set.
     */
    private void deladdress() {
        Map<String, String> map = new HashMap<>();
        map.put("addressId", mAddressBean.addressId);
        apiDataRepository.delAddress(map, new ApiNetResponse<Object>() {
            @Override
            public void onSuccess(Object data) {
                showMsg("删除地址成功");
                finish();
            }
        });
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        // Phone-state and both location permissions are requested together; a denial shows a
        // message and leaves the coordinates at 0.0.
        String[] permissions = {Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION};
        requestRuntimePermisssions(permissions, new PermissionListener() {
            @Override
            public void onGranted() {
                LocationUtil.setCurrentAddress(new LocationUtil.currentAddress() {
                    @Override
                    public void getAddress(BDLocation location) {
                        //对定位数据处理
                        if (location == null) {
                            // A null location keeps the previous coordinates, so later lookups
                            // still send the old values.
                            showMsg("定位失败，请打开GPS定位功能");
                            LogUtil.d("xucc", "定位失败222");
                        } else {
                            Log.d("xucc", new Gson().toJson(location));
                            longitude = location.getLongitude();
                            latitude = location.getLatitude();
                            // Reloads the community list with the fresh coordinates, for the
                            // city and district picked last (the default ones until a pick).
                            getHomePageAreaList(pickedCity, pickedQu);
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
     * Sends lat, lng, city and district as text; coordinates go out as "0.0" before a location fix
     * arrives.
     */
    private void getHomePageAreaList(String city, String qu) {
        Map<String, String> map = new HashMap<>();
        map.put("lat", latitude + "");
        map.put("lng", longitude + "");
        map.put("city", city + "");
        map.put("xianqu", qu + "");
        apiDataRepository.homePageAreaList(map, new ApiNetResponse<PageData<HomePageArea>>(getContext()) {
            @Override
            public void onSuccess(PageData<HomePageArea> data) {
                // Clearing both lists before refilling keeps the index pairing; a reply with no
                // items leaves the dialog empty.
                xiaoquList.clear();
                homePageAreasList.clear();
                homePageAreasList.addAll(data.getData());
                for (HomePageArea homePageArea : data.getData())
                    xiaoquList.add(homePageArea.name);
            }
        });
    }

}
