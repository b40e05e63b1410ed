/*
 * Shows a bottom-sheet dialog that shares an invite link, mLink, under the title mTitle through
 * WeChat, QQ or DingTalk, or copies it to the clipboard. initView attaches one click listener per
 * option. Each share path builds a platform-specific message from the same link and title and
 * hands it to that platform's SDK. The DingTalk path stores its API object in mIddShareApi before
 * calling sendWebPageMessage, which reads that field, so the helper only sends after the DingTalk
 * click handler has set it.
 */
package com.elnedex.elnedex.mvp.team.view.dialog

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.toBitmap

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory
import com.android.dingtalk.share.ddsharemodule.IDDShareApi
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.tauth.Tencent
import com.elnedex.elnedex.App
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseBottomDialog
import com.elnedex.elnedex.mvp.team.view.lisenter.BaseUIListener
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.utils.WechatShareManager

class ShareInviteDialog(context: Activity, layoutRes: Int, link: String) :
    BaseBottomDialog(context, layoutRes) {
    /**
     * Set only by the DingTalk click handler and null until then; sendWebPageMessage sends nothing
     * while it is null.
     */
    private var mIddShareApi: IDDShareApi? = null
    var mLink: String = link
    var mTitle: String = "加入我的团队吧！"
    /**
     * Holds the constructor's Activity, which shareToQQ and BaseUIListener take as their Activity
     * argument.
     */
    var mActivity: Activity = context

    override fun initView(rootView: View) {
        rootView.findViewById<TextView>(R.id.mTvCancel).setOnClickListener { dismiss() }
        //微信
        rootView.findViewById<ConstraintLayout>(R.id.mClWechat).setOnClickListener {
            shareToWx()
        }
        //qq
        rootView.findViewById<ConstraintLayout>(R.id.mClQQ).setOnClickListener {
            // The dialog closes first, then the bundle is filled; the link is used as both summary
            // and targetUrl, and the image is read from a fixed path under external storage.
            dismiss()
            AppUtils.drawableToFile(R.mipmap.app_logo) // 需要分享的图片
            val qqShare =
                Tencent.createInstance("YOUR_QQ_APP_ID", AppUtils.getAppContext())
            val params = Bundle()
            params.putInt("req_type", 1)
            params.putString("title", mTitle)
            params.putString("summary", mLink)
            params.putString("targetUrl", mLink)
            val mExternalStorageDirectory = Environment.getExternalStorageDirectory()
            val imagePath =
                mExternalStorageDirectory.absolutePath + "/elnedex/logo.jpg"
            params.putString("imageLocalUrl", imagePath)
            val listener = BaseUIListener(mActivity)
            qqShare.shareToQQ(mActivity, params, listener)
        }
        //钉钉
        rootView.findViewById<ConstraintLayout>(R.id.mClDing).setOnClickListener {
            dismiss()
            mIddShareApi = DDShareApiFactory.createDDShareApi(rootView.context, "YOUR_DINGTALK_APP_ID", true)
            // let is called without a safe call, so the null check sits inside the block; an
            // installed app without API support gets a different toast than a missing app.
            mIddShareApi.let {
                if (it != null && it.isDDAppInstalled) {
                    if (it.isDDSupportAPI) {
                        sendWebPageMessage()
                    } else {
                        ToastUtils.showToast(AppUtils.getString(R.string.dd_not_suppor))
                    }
                } else {
                    ToastUtils.showToast(AppUtils.getString(R.string.dd_not_install))
                }
            }
        }
        //复制链接
        rootView.findViewById<ConstraintLayout>(R.id.mClCopy).setOnClickListener {
            dismiss()
            // Puts the link on the system clipboard as plain text labelled "url", then confirms
            // with a toast.
            val clipboard =
                rootView.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
            val clipData = ClipData.newPlainText("url", mLink)
            clipboard!!.setPrimaryClip(clipData)
            ToastUtils.showToast(AppUtils.getString(R.string.copy_success))
        }

    }

    private fun shareToWx() {
        val api = App.getInstance().mWxApi
        // Without WeChat installed, the dialog closes after a toast and no request is built.
        if (!api.isWXAppInstalled) {
            ToastUtils.showToast("微信未安装")
            dismiss()
            return
        }
        // The app logo is scaled to 50x50 and turned into thumbnail bytes by
        // WechatShareManager.bitmap2Bytes.
        val thumbBmp: Bitmap = AppUtils.getDrawable(R.mipmap.app_logo).toBitmap(50, 50)
        val webPage = WXWebpageObject()
        webPage.webpageUrl = mLink
        val msg = WXMediaMessage(webPage)
        msg.title = mTitle
        msg.description = mLink
        msg.thumbData = WechatShareManager.bitmap2Bytes(thumbBmp, 30) // 设置缩略图
        val req = SendMessageToWX.Req()
        // Appending the current time in milliseconds gives each request its own transaction, for
        // example "webpage" followed by 12345 becomes "webpage12345".
        req.transaction = "webpage" + System.currentTimeMillis() // transaction 字段用于唯一标识一个请求
        req.message = msg
        // WXSceneSession sends the page to a chat session.
        req.scene = SendMessageToWX.Req.WXSceneSession
        api.sendReq(req)
    }

    /**
     * Builds a DingTalk web-page message whose URL and content are both the link, with the
     * full-size app logo as thumbnail; the safe call on mIddShareApi skips sending if it was never
     * created.
     */
    private fun sendWebPageMessage() {
        val textObject = DDWebpageMessage()
        textObject.mUrl = mLink

        val msg = DDMediaMessage()
        msg.mMediaObject = textObject
        msg.mTitle = mTitle
        msg.mContent = mLink
        msg.setThumbImage(BitmapFactory.decodeResource(context.resources, R.mipmap.app_logo))


        // 构造一个Req
        val req = SendMessageToDD.Req()
        req.mMediaMessage = msg

        // 调用api接口，发送数据到钉钉
        mIddShareApi?.sendReq(req)
    }
}
