package com.brileno.app.wxapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.tauth.UiError;

/**
 * Passes WeChat share results (from WXEntryActivity) to the ShareListener set here.
 */
public class WxShareInstance {

    private static ShareListener mShareListener = null;

    public static void setShareListener(ShareListener shareListener) {
        mShareListener = shareListener;
    }

    public static void notifyShareResult(int errCode) {
        ShareListener listener = mShareListener;
        mShareListener = null;
        if (listener == null) {
            return;
        }
        if (errCode == BaseResp.ErrCode.ERR_OK) {
            listener.shareSuccess();
        } else if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            listener.shareCancel();
        } else {
            listener.shareFailure(new UiError(errCode, "分享失败", null));
        }
    }
}
