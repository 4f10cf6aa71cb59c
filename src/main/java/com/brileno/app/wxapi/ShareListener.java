/*
 * Adapts Tencent's IUiListener to three share hooks: completion goes to shareSuccess, error to
 * shareFailure with the UiError, and cancel to shareCancel. The completion object is dropped.
 */
package com.brileno.app.wxapi;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public abstract class ShareListener implements IUiListener {
    @Override
    public void onComplete(Object o) {
        shareSuccess();
    }

    @Override
    public void onError(UiError uiError) {
        shareFailure(uiError);
    }

    @Override
    public void onCancel() {
        shareCancel();
    }

    public abstract void shareCancel();

    public abstract void shareFailure(UiError uiError);

    public abstract void shareSuccess();
}
