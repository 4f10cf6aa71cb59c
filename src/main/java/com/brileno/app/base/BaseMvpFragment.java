package com.brileno.app.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.brileno.app.utils.LoginUtils;


/**
 * Base of every tab and page: once the view exists, initViews and then initEvents run.
 */
public abstract class BaseMvpFragment extends Fragment {
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initEvents();
    }

    public abstract void initViews();

    public abstract void initEvents();

    public void showMsg(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showMsg(int resId) {
        showMsg(getString(resId));
    }

    public boolean isLogined() {
        return LoginUtils.isLogined(getContext());
    }

    public boolean isLoginedGo() {
        return LoginUtils.isLoginedGo(getContext());
    }

    /** The host screen asks, and its answer comes back to the listener. */
    public void requestRuntimePermisssions(String[] permissions, PermissionListener listener) {
        ((BaseMvpActivity) getActivity()).requestRuntimePermisssions(permissions, listener);
    }
}
