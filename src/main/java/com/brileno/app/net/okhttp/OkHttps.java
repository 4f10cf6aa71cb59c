/*
 * Sends one file plus the member id as a multipart POST on OkHttp's own threads. The reply text or
 * error message then goes to the registered listener on the given activity's UI thread.
 */
package com.brileno.app.net.okhttp;

import android.app.Activity;

import com.brileno.app.MainActivity;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads a file as a multipart form and hands the reply text to the listener on the UI thread,
 * with the caller's flag.
 */
public class OkHttps {
    /**
     * One client serves every instance, so all uploads share its connection pool.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Activity mActivity;
    private BusinessResponse mListener;

    public OkHttps(Activity activity) {
        mActivity = activity;
    }

    public void addResponseListener(BusinessResponse listener) {
        mListener = listener;
    }

    /** isImage sends the file as an image; flag comes back with the reply. */
    public void postAsynFile(String url, File file, boolean isImage, final int flag) {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("memberId", MainActivity.MEMBERID)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse(isImage ? "image/*" : "application/octet-stream"), file))
                .build();
        CLIENT.newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failures arrive with flag 0 and the exception message, which lets a listener
                // tell them from replies carrying the caller's flag.
                deliver(0, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read whatever the HTTP status, so an error page also reaches the
                // listener with the caller's flag.
                deliver(flag, response.body().string());
            }
        });
    }

    private void deliver(final int flag, final String message) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked on the UI thread when the reply arrives, so a listener set after the
                // upload started still receives it.
                if (mListener != null) {
                    mListener.OnMessageResponse(flag, message);
                }
            }
        });
    }
}
