// Stand-in for the QQ SDK's IUiListener (com.tencent.tauth, a share/sign-in service): how a share
// reports its outcome.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
