/*
 * Receives results from the share SDK: onCreate builds an API object and passes it the launching
 * intent, which leads the SDK to call back onResp with the outcome of an authorization or share
 * request. onResp chooses a toast from the response type and error code, then closes the activity,
 * so the activity only exists to report one result. onReq is left empty.
 */
package com.elnedex.elnedex.ddshare;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.android.dingtalk.share.ddsharemodule.message.SendAuth;
import com.elnedex.elnedex.R;
import com.elnedex.elnedex.utils.ToastUtils;

public class DDShareActivity extends Activity implements IDDAPIEventHandler {
    private IDDShareApi mIDDShareApi; //DDShareApi接口类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception from creating the API or handling the intent is printed and swallowed, so
        // onCreate still completes normally.
        try {
            mIDDShareApi = DDShareApiFactory.createDDShareApi(this, "YOUR_DINGTALK_APP_ID", false);//DDShareApi的获取方式
            mIDDShareApi.handleIntent(getIntent(), this);//IDDAPIEventHandler与mIDDShareApi共同完成接口调用
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onResp(BaseResp baseResp) {
        int errorCode = baseResp.mErrCode;
        String errorMessage = baseResp.mErrStr;

        // type 100: authorization response; 0 = success, -2 = cancelled by user
        if (baseResp.getType() == 100 && baseResp instanceof SendAuth.Resp) {
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            switch (errorCode) {
                case 0:
                    // On success the authorization code carried by the response is shown to the
                    // user.
                    Toast.makeText(this, "授权成功，授权码为:" + resp.code, Toast.LENGTH_SHORT).show();
                    break;
                case -2:
                    Toast.makeText(this, "授权取消", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    // Any other code, for example -1, falls here and has the SDK's error string
                    // appended.
                    Toast.makeText(this, "授权异常" + baseResp.mErrStr, Toast.LENGTH_SHORT).show();
                    break;
            }
        } else {
            // Share results use string resources and the shared ToastUtils instance rather than
            // Toast directly; if mErrStr is null, string concatenation appends the text "null".
            switch (errorCode) {
                case 0:
                    ToastUtils.INSTANCE.showToast(getString(R.string.share_success));
                    break;
                case -2:
                    ToastUtils.INSTANCE.showToast(getString(R.string.share_cancel));
                    break;
                default:
                    ToastUtils.INSTANCE.showToast(getString(R.string.share_error) + baseResp.mErrStr);
                    break;
            }
        }

        // Runs after every response, whether success, cancel or error.
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }
}
