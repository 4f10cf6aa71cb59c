/*
 * Wraps the Baidu location, POI search, geocoding and map SDKs behind static helpers with
 * callbacks. Each setX method stores its callback in a static field and then starts the request.
 * The SDK listener classes at the bottom later pass results to whichever callback is stored at
 * that moment, so a second caller replaces the first. The map helpers center the camera, add
 * markers that carry a Serializable payload, show info windows and relay camera movement as start,
 * moving and end states.
 */
package com.brileno.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.facebook.stetho.common.LogUtil;

import java.io.Serializable;
import java.util.List;

public class LocationUtil {
    private static mapMove mMapMove;
    public static final int MAP_MOVE_START=1;
    public static final int MAP_MOVING=2;
    public static final int MAP_MOVE_END=3;
    public final static String MARK="mark";
    public static LocationClient mLocClient;
    /**
     * When true, the location client is stopped after the first fix; when false, it keeps
     * reporting at the scan span set in getLocation.
     */
    private static boolean isOnes=true;
    /**
     * One listener instance serves the single LocationClient, so every fix goes to whatever
     * mCurrentAddress holds when it arrives.
     */
    private static MyLocationListenner myListener = new MyLocationListenner();
    public static GeoCoder geoCoder;
    private static currentAddress mCurrentAddress;
    private static poiSeach mPoi;
    private static geoCode mGeoCode;
    public interface geoCode{
        void getGeoCode(ReverseGeoCodeResult result);
    }
    public interface poiSeach{
        void getPoi(List<PoiInfo> PoiInfoList);
    }
    public interface currentAddress{
        void getAddress(BDLocation address);
    }
    public interface mapMove{
        void getmapMove(MapStatus status,int state);
    }

    /**
     * The callback is stored before getLocation starts the client, because the listener calls
     * mCurrentAddress on every fix. Passing one=false keeps fixes arriving until something stops
     * mLocClient.
     */
    public static void setCurrentAddress(currentAddress address,Context mContext,boolean one){
        mCurrentAddress=address;
        isOnes=one;
        getLocation(mContext);
    }

    /**
     * Results arrive asynchronously in getPoiSearchResult, which hands them to this callback; the
     * callback receives null if reading or delivering the result throws.
     */
    public static void setPoi(poiSeach poi,String city,String keyword){
        mPoi=poi;
        poiSeach(city,keyword);
    }

    /**
     * Starts a reverse geocode of latLng; the result arrives later in MyOnGetGeoCodeResultListener
     * and is passed to this callback.
     */
    public static void setGeoCode(geoCode code,LatLng latLng){
        mGeoCode=code;
        geoCode(latLng);
    }

    /**
     * Must be called before the map moves, because the shared listener below calls mMapMove
     * directly.
     */
    public static void setMapMove(mapMove move,BaiduMap mBaiduMap){
        mMapMove=move;
        mBaiduMap.setOnMapStatusChangeListener(onMapStatusChangeListener);
    }
    /**
     * Turns the SDK's camera events into the MAP_MOVE_START, MAP_MOVING and MAP_MOVE_END states;
     * the overload that takes a reason code reports nothing.
     */
    public static BaiduMap.OnMapStatusChangeListener onMapStatusChangeListener=new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {
            mMapMove.getmapMove(mapStatus,MAP_MOVE_START);
        }

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {
            mMapMove.getmapMove(mapStatus,MAP_MOVING);
        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            mMapMove.getmapMove(mapStatus,MAP_MOVE_END);
        }
    };
    public static void setMapCenter(BaiduMap mBaiduMap,LatLng latLng){
        // Zoom level 16 is used when no rank is given, and the change is animated rather than
        // applied at once.
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(latLng, 16.0f);
         mBaiduMap.animateMapStatus(msu);
    }

    public static void setMapCenter(BaiduMap mBaiduMap,LatLng latLng,int rank){
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(latLng, rank);
        mBaiduMap.animateMapStatus(msu);
    }

    public static void addMark(BaiduMap mBaiduMap,LatLng latLng,Bitmap icon,Serializable info){
        BitmapDescriptor bitmap= BitmapDescriptorFactory.fromBitmap(icon);
        OverlayOptions overlayoptions = new MarkerOptions()
                .position(latLng)
                .icon(bitmap).zIndex(9);
        Marker marker = (Marker) (mBaiduMap.addOverlay(overlayoptions));
        // The payload goes into the marker's extra-info Bundle under MARK, so a click handler can
        // read it back with getExtraInfo().getSerializable(MARK).
        Bundle bundle = new Bundle();
       // info必须实现序列化接口
        bundle.putSerializable(MARK, info);
        marker.setExtraInfo(bundle);
    }

    public static void addMark(BaiduMap mBaiduMap, LatLng latLng, View view,Serializable info){
        // Renders the view to a bitmap first, so any layout can serve as a marker icon.
        Bitmap bitmap=  getViewBitmap(view);
        addMark(mBaiduMap,latLng,bitmap,info);
    }

    public static void showMapPop(BaiduMap mBaiduMap, LatLng latLng, View view, int Y){
        InfoWindow mInfoWindow = new InfoWindow(view,latLng,Y);
        mBaiduMap.showInfoWindow(mInfoWindow);
    }

    private static void getLocation(Context mContext){
        // The client is built only once, with the first context passed in; later calls just start
        // it again and request a fix.
        if(mLocClient==null){
            mLocClient = new LocationClient(mContext);     //声明LocationClient类
            mLocClient.registerLocationListener( myListener );    //注册监听函数
            LocationClientOption option = new LocationClientOption();
            // bd09ll asks for coordinates in Baidu's own latitude/longitude system, which is the
            // system the Baidu map uses.
            option. setCoorType("bd09ll");
            option.setIsNeedAddress(true);
            option.setIsNeedLocationDescribe (true);
            option.setIsNeedLocationPoiList(true);
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
            option.setOpenGps(true);
            // A 1000 ms scan span makes the client report repeatedly, which is why the listener
            // stops it when isOnes is true.
            option.setScanSpan(1000);
            mLocClient.setLocOption(option);
        }

        LogUtil.d("xucc","开始定位");
        mLocClient.start();
        mLocClient.requestLocation();
    }

    /**
     *
     * @param city 城市
     * @param keyWord 搜索关键字
     */
    private static void poiSeach(String city,String keyWord){
        // A null city falls back to Beijing as the search area.
        if(city==null){
            city="北京";
        }
        PoiSearch mPoiSearch = PoiSearch.newInstance();
        // 设置检索监听器
        mPoiSearch.setOnGetPoiSearchResultListener(new getPoiSearchResult());

        // 设置检索参数
        PoiCitySearchOption option = new PoiCitySearchOption();
        option.keyword(keyWord);
        option.city(city);
        // Only the first page (index 0) is requested, with up to 100 results, and later pages are
        // never fetched here.
        option.pageCapacity(100);
        option.pageNum(0);
        mPoiSearch.searchInCity(option);
    }

    /**
     *
     * @param point 地理坐标
     */
    private static void geoCode(LatLng point){
        if(geoCoder==null){
            geoCoder =GeoCoder.newInstance();
        }
        geoCoder.setOnGetGeoCodeResultListener(new MyOnGetGeoCodeResultListener());
        ReverseGeoCodeOption reverseGeoCodeOption=new ReverseGeoCodeOption();
        reverseGeoCodeOption.location(point);
        geoCoder.reverseGeoCode(reverseGeoCodeOption);
    }

    private static Bitmap getViewBitmap(View addViewContent) {
        // Turning the cache off and then on discards any bitmap cached from an earlier render.
        addViewContent.setDrawingCacheEnabled(false);
        addViewContent.setDrawingCacheEnabled(true);
        // Measuring with UNSPECIFIED lets the view take its natural size, and the layout at the
        // origin gives it bounds. A view that was never attached to a window needs both before it
        // can draw.
        addViewContent.measure(
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        addViewContent.layout(0, 0, addViewContent.getMeasuredWidth(),
                addViewContent.getMeasuredHeight());
        addViewContent.buildDrawingCache();
        return addViewContent.getDrawingCache();
    }


    private static class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
           if(isOnes){
               mLocClient.stop();
           }
            LogUtil.d("xucc","定位结束");

            // mCurrentAddress must be set before any fix arrives; setCurrentAddress ensures this
            // by storing it before it starts the client.
            mCurrentAddress.getAddress(location);
        }
    }



    private static class getPoiSearchResult implements OnGetPoiSearchResultListener {

        @Override
        public void onGetPoiResult(PoiResult result) {
            // Any exception while reading the result or inside the callback leads to a second call
            // of the callback with null.
            try {
                mPoi.getPoi(result.getAllPoi());
            }catch (Exception e){
                mPoi.getPoi(null);
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult result) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult result) {

        }
    }

    private static class MyOnGetGeoCodeResultListener implements OnGetGeoCoderResultListener {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
            //获取地理编码结果
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            //获取反向地理编码结果
            try {
                mGeoCode.getGeoCode(result);
            }catch (Exception e){
                Log.d("Exception",e.toString() );
            }
        }
    }
}
