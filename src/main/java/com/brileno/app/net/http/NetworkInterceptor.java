/*
 * Intercepts each OkHttp call to react to response headers and to log details of the request. The
 * request goes down the chain first, so the measured time covers only the downstream exchange.
 * Afterwards, a red-packet header value of "1" posts a Notice on RxBus. For requests with a body,
 * the body is copied into a buffer, the URL is split into model and method, and a summary is
 * logged. Exceptions while building the log are caught and only logged, so they don't stop the
 * response from being returned.
 */
package com.brileno.app.net.http;

import android.text.TextUtils;

import com.facebook.stetho.common.LogUtil;
import com.google.gson.Gson;
import com.brileno.app.bean.event.Notice;
import com.brileno.app.bean.model.ConfigBean;
import com.brileno.app.utils.RxBus;
import com.brileno.app.utils.SystemUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;

public class NetworkInterceptor implements Interceptor {
    private final static String REDPACKET_LOST = "confirm_redpacket";
    private final static String WEB_STATUS = "web_status";
    /**
     * One Gson instance is reused to encode the parameter string for every intercepted call.
     */
    private Gson mGson = new Gson();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The start time is taken before proceed, so tookMs includes the whole downstream request
        // and response.
        long startNs = System.nanoTime();
        Response response = chain.proceed(request);

        if (request == null) {
            return response;
        }

        if (response != null) {
            // A missing header defaults to "0", so only an explicit "1" posts the notice.
            String redPacketData = response.header(REDPACKET_LOST, "0");
            if ("1".equals(redPacketData))
                RxBus.getInstance().post(new Notice(0));
            if (TextUtils.isEmpty(response.header(WEB_STATUS)))
                SystemUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });

        }

        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
        long end = System.currentTimeMillis();
        Buffer buffer = new Buffer();
        try {
            if (request != null && request.body() != null) {

                // The request was already sent above, so this in-memory copy of the body serves
                // only the log and the ConfigBean.
                request.body().writeTo(buffer);
                Charset charset = Charset.forName("UTF-8");
                String paramsStr = buffer.readString(charset);

                ConfigBean configBean = new ConfigBean();
                String url = request.url().toString();
                // For a URL ending in "/user/login", method becomes "login"; the next two lines
                // drop that segment and take "user" as the model.
                String method = url.substring(url.lastIndexOf("/") + 1, url.length());
                url = url.substring(0, url.lastIndexOf("/"));
                String model = url.substring(url.lastIndexOf("/") + 1, url.length());

                configBean.setMethod(method);
                configBean.setModel(model);
                configBean.setUse_time(tookMs + "");
                configBean.setHttp_status(response.code() + "");

                // Gson encodes the raw parameter text as a quoted, escaped JSON string literal,
                // not as an object.
                configBean.setInterface_param(mGson.toJson(paramsStr));
                String occurrTime = end + "";
                // Cutting the last three digits turns epoch milliseconds into whole seconds, e.g.
                // "5123" becomes "5".
                occurrTime = occurrTime.substring(0, occurrTime.length() - 3);
                configBean.setOccurr_time(occurrTime);

                String txt = "请求地址:" + request.url() +
                        "\n请求参数:" + paramsStr + "\n方法:" + model + "||" + method +
                        "\n返回结果:" + response.toString() +
                        "\n请求花费时间" + tookMs + "MS";

                LogUtil.d("xucc", txt);

            }
        } catch (Exception e) {
            LogUtil.d("xucc", e.toString());
        }
        return response;
    }
}
