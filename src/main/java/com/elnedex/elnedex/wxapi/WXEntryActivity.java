/*
 * Receives the results that the WeChat SDK delivers to this activity and shows a toast for shares
 * that finish or are cancelled. onCreate passes the launch intent to the app-wide API object,
 * which then calls back onReq or onResp. Only share results close the activity.
 */
package com.elnedex.elnedex.wxapi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.elnedex.elnedex.App;
import com.elnedex.elnedex.R;
import com.elnedex.elnedex.utils.ToastUtils;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public static final int LOGIN_TYPE = 1;                // 微信登录返回
    public static final int SHARE_TYPE = 2;                // 微信分享返回
    private Context        mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The app-wide API object parses the launch intent and calls back into this activity as
        // the event handler.
        App.instance.mWxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Incoming requests are ignored, because type 3 and every other type both just break.
        switch (req.getType()) {
            case 3:
                break;
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        // resultCode holds the response type, not the error code, and is compared with LOGIN_TYPE
        // and SHARE_TYPE below.
        int resultCode = resp.getType();
        //0表示成功，-1表示错误，-2表示用户取消，-4表示用户拒绝授权
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK://认证成功
                // Success of any type other than SHARE_TYPE does nothing and leaves the activity
                // open.
                switch (resultCode) {
                    case SHARE_TYPE://分享成功后跳转
                        ToastUtils.INSTANCE.showToast(getString(R.string.share_success));
                        finish();
                        break;
                }
                break;
            // Denied authorization, and any error code not listed here, gives no toast and no
            // finish.
            case BaseResp.ErrCode.ERR_AUTH_DENIED://授权拒绝
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消
                // A cancelled login does nothing here, and only a cancelled share shows a toast
                // and closes the screen.
                switch (resultCode) {
                    case LOGIN_TYPE://登录取消
                        break;
                    case SHARE_TYPE://分享取消
                        ToastUtils.INSTANCE.showToast(getString(R.string.share_cancel));
                        finish();
                        break;
                }
                break;
        }
    }
}
