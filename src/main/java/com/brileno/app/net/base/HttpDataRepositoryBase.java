/*
 * Runs Retrofit observables on the IO scheduler and delivers their results on the Android main
 * thread, checking connectivity as each subscription starts. The main path takes a response
 * wrapped in ApiBaseData and routes it by its download and success flags. It converts the data to
 * the caller's type by serializing it with the shared Gson and parsing it back with a TypeToken,
 * then hands the outcome to an ApiNetResponse. A second helper delivers errors to the same
 * consumer as results, wrapped in a Result with status 0.
 */
package com.brileno.app.net.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.brileno.app.App;
import com.brileno.app.R;
import com.brileno.app.net.HttpMethods;
import com.brileno.app.utils.NetWorkUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.Retrofit;

/**
 * 类的功能描述：    网络请求基类
 */

public class HttpDataRepositoryBase {

    protected HttpMethods mHttpMethods;

    protected Retrofit mRetrofit;


    private Context mContext;


    // 整数值的浮点数去掉末尾的".0"，数值统一序列化为字符串
    private static JsonSerializer<Number> numberJsonSerializer = new JsonSerializer<Number>() {
        @Override
        public JsonElement serialize(Number src, Type typeOfSrc, JsonSerializationContext context) {
            // A Double 3.0 prints "3.0" and becomes "3", while 2.5 stays "2.5"; an Integer 7
            // becomes the JSON string "7" rather than the number 7.
            String back =  String.valueOf(src);
            if (back.endsWith(".0")){
                // Cuts at the first dot, which for a plain-notation value ending in ".0" is the
                // decimal point.
                back=back.substring(0, back.indexOf("."));
            }
            return new JsonPrimitive(back);
        }
    };

    /**
     * Shared by all instances; the adapters are registered for the boxed classes Integer, Long,
     * Float and Double.
     */
    private static Gson mGson = new GsonBuilder()
            .registerTypeAdapter(Integer.class, numberJsonSerializer)
            .registerTypeAdapter(Long.class, numberJsonSerializer)
            .registerTypeAdapter(Float.class, numberJsonSerializer)
            .registerTypeAdapter(Double.class, numberJsonSerializer)
            .create();

    public HttpDataRepositoryBase() {
        this.mContext=App.getInstance().getApplicationContext();

        // Both fields are read from the HttpMethods singleton at construction.
        mHttpMethods = HttpMethods.getInstance();

        mRetrofit = HttpMethods.getInstance().getRetrofit();

    }

    /**
     * The raw consumer receives both the observable's items and, on error, a Result with status 0
     * and a localized reason in info, so it must check the type of what it gets.
     */
    protected <T> void toSubscribe(Observable<T> observable, final Consumer consumer) {

        final Consumer<Throwable> errorConsumer = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Result<Throwable> result = new Result<>();
                result.setStatus(0);

                NetWorkUtils instances = new NetWorkUtils();

                // Connectivity is checked first, so while offline every error, and the null sent
                // from onSubcribe, reads as the unconnected message.
                if (!instances.isConnected()) {
                    result.setInfo(mContext.getString(R.string.net_work_unconnected));
                } else if (throwable instanceof SocketTimeoutException) {
                    result.setInfo(mContext.getString(R.string.error_net_timeout));
                } else if (throwable instanceof ConnectException) {
                    result.setInfo(mContext.getString(R.string.error_net_connect_ex));
                } else {
                    result.setInfo(mContext.getString(R.string.error_unknow));
                }

                consumer.accept(result);

                if (throwable != null) {
                    result.setInfo(mContext.getString(R.string.error_unknow));
                    Log.i("NetLog", String.valueOf(throwable.getMessage()));

                }
            }
        };
        Action onComplete = new Action() {
            @Override
            public void run() throws Exception {
                Log.i("NetLog", "onComplete");
            }
        };
        // Runs when subscribe is called, before the request starts on the IO scheduler; when
        // offline it reports the failure and disposes, which cancels the request.
        Consumer<Disposable> onSubcribe = new Consumer<Disposable>() {

            @Override
            public void accept(Disposable disposable) throws Exception {
                Log.i("NetLog", "onSubcribe");
                NetWorkUtils instances = new NetWorkUtils();
                if (!instances.isConnected()) {
                    errorConsumer.accept(null);
                    disposable.dispose();
                }
            }
        };
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, errorConsumer,onComplete,onSubcribe);


    }

    protected <T> Disposable toSubscribe(Observable<ApiBaseData> observable, final ApiNetResponse<T> response, final TypeToken<T> typeToken) {

        // Download responses go to onDownload; all others go to onSuccess or processFaile
        // depending on isSuccess.
        Consumer<ApiBaseData> consumer = new Consumer<ApiBaseData>() {
            @Override
            public void accept(ApiBaseData tNetRequestResultBean) throws Exception {
                if (response != null && tNetRequestResultBean != null) {
                    if (tNetRequestResultBean.isDownload()) {

                        // Status codes 1 and 2 count as download success; the data is converted
                        // through the TypeToken's type and passed along with the code.
                        if (tNetRequestResultBean.getStatusCode() == 1 || tNetRequestResultBean.getStatusCode() == 2) {
                            //成功
                            response.onDownload(mGson.fromJson(mGson.toJson(tNetRequestResultBean.getData()),typeToken.getType()),tNetRequestResultBean.getStatusCode());
                        } else {
                            response.onDownload(null, tNetRequestResultBean.getStatusCode());
                            String info = null;
                            // An empty server message becomes "处理失败", which onFaile does not
                            // toast, so this failure shows no message.
                            if (TextUtils.isEmpty(tNetRequestResultBean.getInfo())) {
                                info = "处理失败";
                            } else {
                                info = tNetRequestResultBean.getInfo();
                            }
                            response.processFaile(info, null, null);
                        }
                    } else {
                        if (tNetRequestResultBean.isSuccess()) {
                            //成功
                            if (typeToken != null) {
                                try {
                                    // Null data gives onSuccess(null) without going through Gson.
                                    if (tNetRequestResultBean.getData() == null) {
                                        response.onSuccess(null);
                                    } else {
                                        // The round trip turns whatever the data was parsed into,
                                        // such as a map, into an instance of the requested type.
                                        response.onSuccess(mGson.fromJson(mGson.toJson(tNetRequestResultBean.getData()),typeToken.getType()));
                                    }
                                } catch (JsonSyntaxException ex) {
                                    // A mismatch between the data and the type arrives with no
                                    // text, so processFaile shows the generic unknown-error toast.
                                    response.processFaile(null, null, ex);
                                }
                            } else {
                                response.onSuccess(null);
                            }
                        } else {

                            //网络请求失败

                            if (tNetRequestResultBean.getInfo() != null && tNetRequestResultBean.getInfo().equals("请重新登录")) {

                            }

                            String info = null;
                            if (TextUtils.isEmpty(tNetRequestResultBean.getInfo())) {
                                info = "处理失败";
                            } else {
                                info = tNetRequestResultBean.getInfo();
                            }

                            // The failure data is also converted so the callback can read it; any
                            // exception during conversion, including one from a null typeToken,
                            // falls back to passing no object.
                            try {
                                response.processFaile(info, mGson.fromJson(mGson.toJson(tNetRequestResultBean.getData()),typeToken.getType()), null);
                            } catch (Exception e) {
                                response.processFaile(info, null, null);
                            }
                        }
                    }
                }
            }
        };
        Consumer<Throwable> errorConsumer = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (response != null) {
                    response.processFaile(null, null, throwable);
                }
            }
        };
        Action onComplete = new Action() {
            @Override
            public void run() throws Exception {
                if (response != null) {
                    response.onComplete();
                }
            }
        };
        // Shows the loading dialog before the connectivity check. When offline, the null error
        // reaches processFaile with no text and no exception, so it toasts its built-in default
        // message, and then the request is disposed.
        Consumer<Disposable> onSubcribe = new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {

                response.onStart();

                if (!NetWorkUtils.isConnectedNet()) {
                    errorConsumer.accept(null);
                    disposable.dispose();
                }
            }
        };
        // The returned Disposable lets the caller cancel the request; disposing it calls none of
        // the response's callbacks, so a shown dialog stays open.
        return observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, errorConsumer, onComplete, onSubcribe);
    }

    /**
     * Passes each item straight to onSuccess with no ApiBaseData unwrapping or type conversion;
     * errors and the connectivity check work as in toSubscribe.
     */
    private <T> Disposable toReportSubscribe(Observable<T> observable, final ApiNetResponse<T> response) {
        Consumer<T> consumer = new Consumer<T>() {
            @Override
            public void accept(T object) throws Exception {
                if (response != null) {
                    response.onSuccess(object);
                }
            }
        };
        Consumer<Throwable> errorConsumer = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (response != null) {
                    response.processFaile(null, null, throwable);
                }
            }
        };
        Action onComplete = new Action() {
            @Override
            public void run() throws Exception {
                if (response != null) {
                    response.onComplete();
                }
            }
        };
        Consumer<Disposable> onSubcribe = new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {

                response.onStart();

                if (!NetWorkUtils.isConnectedNet()) {
                    errorConsumer.accept(null);
                    disposable.dispose();
                }
            }
        };

        return observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, errorConsumer, onComplete, onSubcribe);
    }


}
