/*
 * Builds one shared Retrofit client and turns request parameters into Request objects for it. The
 * lazily created singleton sets up OkHttp with equal timeouts and two interceptors, then Retrofit
 * with a custom response converter and RxJava 2 call adapters against BASE_URL. The getRequest
 * overloads gather parameters into a key-sorted TreeMap and replace non-string values with their
 * JSON text. Except for the BaseBean form, they also add a seconds timestamp, the device value,
 * memberId and an encrypted copy of the map under the parameter key. The Request carries the map's
 * JSON as it stood before that key was added.
 */
package com.brileno.app.net;

import com.google.gson.Gson;
import com.brileno.app.MainActivity;
import com.brileno.app.net.base.BaseBean;
import com.brileno.app.net.base.Request;
import com.brileno.app.net.http.NetworkInterceptor;
import com.brileno.app.net.http.NetworkResponseInterceptor;
import com.brileno.app.net.http.ResponseConvertFactory;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class HttpMethods {
    Gson gson = new Gson();
    //构造方法私有
    private HttpMethods() {
        // One timeout value is used for connect, write and read, so changing DEFAULT_TIMEOUT
        // changes all three.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        builder.writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        builder.readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        // OkHttp runs a network interceptor once for each network request, redirects and retries
        // included, while an application interceptor such as NetworkResponseInterceptor runs once
        // per call.
        builder.addNetworkInterceptor(new NetworkInterceptor());
        builder.addInterceptor(new NetworkResponseInterceptor());

        mRetrofit = new Retrofit.Builder()
                .client(builder.build())
                .addConverterFactory(ResponseConvertFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(BASE_URL)//设置 baseUrl
                .build();
    }

    //在访问HttpMethods时创建单例
    private static class SingletonHolder {
        /**
         * Created on first access to SingletonHolder, which only getInstance triggers; JVM class
         * initialization makes this construction run exactly once.
         */
        private static final HttpMethods INSTANCE = new HttpMethods();
    }

    //获取单例
    public synchronized static HttpMethods getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private class AppHttpInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            return chain.proceed(chain.request());
        }
    }

    /**
     * BASE_URL
     */
    public static final String BASE_SITE=System.getProperty("brileno.site", "https://203.0.113.10/");
    /**
     * BASE_SITE is read once from a system property when the class initializes, falling back to a
     * built-in default, and BASE_URL is that root followed by putao/api.php/. Retrofit rejects a
     * base URL whose path does not end with a slash.
     */
    public static final String BASEIMG_URL=BASE_SITE + "putao/";
    public static final String BASE_URL = BASEIMG_URL + "api.php/";

    /**
     * http链接超时时间
     */
    private static final int DEFAULT_TIMEOUT = 10;

    /**
     * retrofit 对象
     */
    private static Retrofit mRetrofit;

    /**
     * 请求中附带的固定参数
     */
    public static final String KEY_DEVICE = "device";
    public static final String KEY_TIMESTAP = "TIMESTAMP";
    /**
     * Key for the encrypted map, added after both JSON strings are built, so neither string
     * contains it.
     */
    public static final String KEY_SIGN = "parameter";

    public static final String DEVICE_VALUE = "app";

    public static final String KEY_ID = "memberId";
    public Retrofit getRetrofit() {
        return mRetrofit;
    }

    public Request getRequest(BaseBean object) {
        String json = gson.toJson(object);
        // Reading the bean's JSON back as a TreeMap sorts the keys; the loop then turns each
        // non-string value into its JSON text.
        TreeMap<String, Object> map = gson.fromJson(json, TreeMap.class);
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // 非字符串的值转为json字符串
            if (entry.getValue() instanceof String) {
                // Putting onto a key that is already present only replaces the value without
                // adding or removing a key, so the TreeMap iteration goes on without a
                // ConcurrentModificationException.
                map.put(entry.getKey(), entry.getValue());
                continue;
            }
            map.put(entry.getKey(), gson.toJson(entry.getValue()));
        }
        // Both Request arguments are the bean's own JSON, not the converted map, and this form
        // adds no timestamp, device, memberId or sign.
        Request request = new Request(json, json);
        request.map = map;
        return request;
    }
    public Request getRequest(String[] key, String[] value){

        TreeMap<String, Object> map = new TreeMap<>();
        // Pairs are read only when both arrays exist and have the same non-zero length; otherwise
        // the map starts empty. A pair with a null key or value is skipped: keys {a, b} with
        // values {1, null} keep only a=1.
        if (key != null && value != null && key.length==value.length && key.length>0) {
            for (int i = 0; i < key.length; i++) {
                if (key[i] != null && value[i] != null) {
                    map.put(key[i], value[i]);
                }
            }
        }


        // These three always overwrite caller keys of the same name, so a memberId passed in the
        // arrays is replaced by MainActivity.MEMBERID.
        map.put(KEY_ID, MainActivity.MEMBERID);
        // Integer division gives seconds, for example 12345678 ms becomes 12345.
        map.put(KEY_TIMESTAP,String.valueOf(System.currentTimeMillis() / 1000));
        map.put(KEY_DEVICE,DEVICE_VALUE);

        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // 非字符串的值转为json字符串
            if (entry.getValue() instanceof String) {
                map.put(entry.getKey(), entry.getValue());
                continue;
            }
            map.put(entry.getKey(), gson.toJson(entry.getValue()));
        }

        // Encrypted before KEY_SIGN is put, so the sign covers every other entry; the two JSON
        // strings are identical.
        String keyString = getBase64(map);
        String objectSignString = gson.toJson(map);
        String objectJsonString = gson.toJson(map);
        map.put(KEY_SIGN,keyString);

        Request request = new Request(objectJsonString, objectSignString);
        request.map = map;
        return request;
    }

    public Request getRequest(Map paraMap) {
        TreeMap<String, Object> map = null;
        if (paraMap != null) {
            // The copy leaves the caller's map unchanged, but its keys must be mutually
            // comparable, such as all Strings, or the TreeMap constructor throws
            // ClassCastException.
            map =new TreeMap<>(paraMap);
        }else{
            map = new TreeMap<>();
        }

        // Timestamp and device overwrite any caller values stored under the same keys.
        map.put(KEY_TIMESTAP,String.valueOf(System.currentTimeMillis() / 1000));
        map.put(KEY_DEVICE,DEVICE_VALUE);

        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // 非字符串的值转为json字符串
            if (entry.getValue() instanceof String) {
                map.put(entry.getKey(), entry.getValue());
                continue;
            }
            map.put(entry.getKey(), gson.toJson(entry.getValue()));
        }

        // Unlike the array form, a caller's memberId is kept and the default is added only when it
        // is absent. Because this happens after the conversion loop, the default value is stored
        // without JSON conversion.
        if (!map.containsKey(KEY_ID)) map.put(KEY_ID, MainActivity.MEMBERID);
        String keyString = getBase64(map);
        String objectSignString = gson.toJson(map);
        String objectJsonString = gson.toJson(map);
        map.put(KEY_SIGN,keyString);
        Request request = new Request(objectJsonString, objectSignString);
        request.map = map;
        return request;
    }

    /**
     * 将参数转为json后加密
     */
    public static String getBase64(Map map) {
        //将封装的参数转为json字符串
        String json = new Gson().toJson(map);

        // If AESCrypt encryption throws, the stack trace is printed and this initial empty value
        // is returned, so callers get an empty sign and no exception.
        String zhi = "";
        try{
            zhi = AESCrypt.getInstance().encrypt(json);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return  zhi;
    }

}
