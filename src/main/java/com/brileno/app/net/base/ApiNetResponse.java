/*
 * Callback base for one network request: the repository's subscribe helpers call onStart when the
 * request is subscribed, onSuccess with the converted result, processFaile on a server error or
 * exception, and onComplete at the end. When built with a non-null context and a title, it owns a
 * progress dialog that onStart shows and that failure or completion dismisses. One Toast instance
 * is reused, so later messages replace the text shown.
 */
package com.brileno.app.net.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.facebook.stetho.common.LogUtil;
import com.brileno.app.App;
import com.brileno.app.R;
import com.brileno.app.utils.NetWorkUtils;
import com.brileno.app.view.MyProgressDialog;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

/**
 * 类的描述：本类的封装主要用于对服务端返回结果的业务处理
 */
public abstract class ApiNetResponse<T> {

    public abstract void onSuccess(T object);

    private final String TAG = "NetLog";

    private Context mContext;

    private MyProgressDialog mLoadingDialog;

    private String mLoadingTitle;

    public ApiNetResponse() {
        // Without a context no loading dialog is made, so onStart and the dismiss calls do
        // nothing.
        mContext = App.getInstance().getApplicationContext();
    }

    public ApiNetResponse(Context context) {
        this.mContext = App.getInstance().getApplicationContext();
    }

    public ApiNetResponse(Context context, String title) {
        this.mContext = App.getInstance().getApplicationContext();
        // A null context keeps the application context and creates no dialog, so the title is
        // dropped too.
        if (context != null) {
            this.mContext = context;
            this.mLoadingTitle = title;
            mLoadingDialog = new MyProgressDialog(context, title);
        }
    }

    public void onStart() {

        LogUtil.d(TAG, "netResponse onSubcribe()");

        showLoadingDialog();
    }

    public void processFaile(String info, T object, Throwable throwable) {
        dismissLoadingDialog();
        if (throwable != null) {
            Log.d(TAG, Log.getStackTraceString(throwable));
        }
        // A caller-supplied info wins over the exception type; only an empty info is replaced by
        // the timeout, connection or generic message.
        if (throwable != null && TextUtils.isEmpty(info)) {
            if (throwable instanceof SocketTimeoutException) {
                showToast(mContext.getString(R.string.error_net_timeout));
                info = mContext.getString(R.string.error_net_timeout);
            } else if (throwable instanceof ConnectException) {
                showToast(mContext.getString(R.string.error_net_connect_ex));
                info = mContext.getString(R.string.error_net_connect_ex);
            } else {
                showToast(mContext.getString(R.string.error_unknow));
                info = mContext.getString(R.string.error_unknow);
            }
        }
        // Reached with neither text nor exception, for example when the repository finds the
        // device offline and calls processFaile(null, null, null).
        if (TextUtils.isEmpty(info)) {
            info = "请求失败！请稍候再试！";
        }
        onFaile(info, object, throwable);
    }

    public void onFaile(String info, T object, Throwable throwable) {
        LogUtil.d(TAG, "netResponse onFaile()");

        dismissLoadingDialog();

        // The repository's default failure text "处理失败" is not toasted, so a server error without
        // its own message shows nothing here.
        if (info != null && !info.equals("处理失败")) {
            showToast(info);
        }

        showError(throwable);
    }

    public void onDownload(String info, int state) {

    }

    public void showError(Throwable throwable) {

        LogUtil.d(TAG, "netResponse onError()");

        if (throwable != null) {


            dismissLoadingDialog();

            if (throwable != null) {
                Log.d(TAG, Log.getStackTraceString(throwable));
            }

            NetWorkUtils instances = new NetWorkUtils();

            // Any failure while offline shows the offline text instead of the exception-specific
            // one; other exception types show nothing here.
            if (!instances.isConnected()) {
                Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
            } else if (throwable instanceof SocketTimeoutException) {
                showToast(mContext.getString(R.string.error_net_timeout));
            } else if (throwable instanceof ConnectException) {
                showToast(mContext.getString(R.string.error_net_connect_ex));
            }


        }
    }

    public void onComplete() {

        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }

        LogUtil.d(TAG, "netResponse onComplete()");
    }

    public void showLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    private Toast mToast;

    public void showToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            // Because one Toast is reused, processFaile's mapped text followed by onFaile's toast
            // of the same text updates the visible toast instead of queueing a second one.
            if (mToast == null) {
                mToast = Toast.makeText(mContext,
                         message, Toast.LENGTH_SHORT);
            } else {
                mToast.setText(message);
            }
            mToast.show();
        }
    }
}
