/*
 * Gives each screen a fixed setup order, toast helpers, a reusable loading dialog and a
 * runtime-permission helper. A permission request stores its listener and asks the system only for
 * permissions not yet granted. onRequestPermissionsResult then reports the outcome to that stored
 * listener.
 */
package com.brileno.app.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.brileno.app.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every screen: setView sets the layout, then runs initViews and initEvents.
 */
public abstract class BaseMvpActivity extends AppCompatActivity {
    private static final int PERMISSION_REQUEST = 1;
    private PermissionListener mPermissionListener;
    private MyProgressDialog mLoadingDialog;

    public void setView(int layoutResId) {
        setContentView(layoutResId);
        // initViews runs before initEvents, so the event wiring can use the views it looked up.
        initViews();
        initEvents();
    }

    public abstract void initViews();

    public abstract void initEvents();

    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    public void showMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showMsg(int resId) {
        showMsg(getString(resId));
    }

    public void showLoading(String title) {
        // The dialog is built once; a later call with another title shows the first dialog
        // unchanged.
        if (mLoadingDialog == null) {
            mLoadingDialog = new MyProgressDialog(this, title);
        }
        mLoadingDialog.show();
    }

    public void hideLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    public void requestRuntimePermisssions(String[] permissions, PermissionListener listener) {
        // One listener at a time: a new request replaces a pending one. For example, with CAMERA
        // granted and storage not, only storage is requested; if all are granted, onGranted runs
        // at once without a prompt.
        mPermissionListener = listener;
        List<String> needed = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                needed.add(permission);
            }
        }
        if (needed.isEmpty()) {
            listener.onGranted();
        } else {
            ActivityCompat.requestPermissions(this, needed.toArray(new String[0]), PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes, or with no stored listener, are left to the superclass.
        if (requestCode != PERMISSION_REQUEST || mPermissionListener == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        // An empty grantResults gives an empty denied list and so reports onGranted.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            mPermissionListener.onGranted();
        } else {
            mPermissionListener.onDenied(denied);
        }
    }
}
