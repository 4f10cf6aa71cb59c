// Stand-in for the QQ open SDK's IUiListener (com.tencent.tauth), a sign-in/share service that is
// not rebuilt here: the callback of a QQ share or login.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
