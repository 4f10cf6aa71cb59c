package com.brileno.app.net.http;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Logs each reply's address and HTTP status; the reply itself passes on unchanged.
 */
public class NetworkResponseInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        Log.i("NetLog", response.request().url() + " -> " + response.code());
        return response;
    }
}
