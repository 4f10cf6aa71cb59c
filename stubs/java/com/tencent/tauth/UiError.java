// Stand-in for the QQ open SDK's UiError (com.tencent.tauth), a sign-in/share service that is not
// rebuilt here: the error passed to IUiListener.onError.
package com.tencent.tauth;

public class UiError {
}
