/*
 * Submits feedback text with optional images. uploadAvatar walks the image list by index,
 * recursing one position at a time. Each image not already in map is compressed with Luban,
 * uploaded to the OSS bucket with fresh STS credentials, and its URL is recorded. After the last
 * image, uploadFeedBack joins the URLs in list order and posts them with desc. map persists across
 * calls, so a retry after a failed upload skips images that already succeeded. desc must be set
 * before the walk starts.
 */
package com.elnedex.elnedex.mvp.mine.presenter

import android.os.Environment
import android.util.Log

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.elnedex.elnedex.App
import com.elnedex.elnedex.base.BaseResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.mine.impl.FeedBackContract
import com.elnedex.elnedex.mvp.photo.model.SSOTokenBean
import com.elnedex.elnedex.network.api.HttpUrl
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.IDUtils
import com.elnedex.elnedex.utils.KhLog
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper

import java.io.File
import java.util.HashMap

import javax.inject.Inject

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 *  des:意见反馈
 */
class FeedBackPresent @Inject constructor(private val mRetrofitHelper: RetrofitHelper) :
    RxPresenter<FeedBackContract.View>(),
    FeedBackContract.Presenter<FeedBackContract.View> {
    //上传图片的oss
    private val bucketName = "zhiyi-web"
    /**
     * Luban writes compressed copies here, and loadPicture deletes only files whose path contains
     * "/elnedex/".
     */
    var mCompressPath: String = Environment.getExternalStorageDirectory().absolutePath + "/elnedex"
    //切片上传的图片集
    private var imageList: List<String>? = null
    //已上传数据集
    private var map: HashMap<String, String> = hashMapOf()
    //反馈内容
    var desc=""
    /**
     * 上传反馈信息
     */
    override fun uploadAvatar(path: List<String>, position: Int) {
        // Later recursive calls pass the same list, so only the first call needs to record it.
        if (position == 0) imageList = path
        // Example: for two paths, positions 0 and 1 each upload, and a call reaching position 2
        // submits. An empty list submits at once with no images.
        if (position == path?.size || path!!.isEmpty()) {
            //path为空以及position等于path.size 表示不传图片
            uploadFeedBack()
        } else {
            // Images uploaded on an earlier attempt are skipped by recursing to the next index.
            if (map.containsKey(path[position])) {
                uploadAvatar(path, position + 1)
            } else {
                lubanMethod(path, position)
            }
        }
    }

    /**
     *  oss 认证
     */
    private fun initOss(it: BaseResponse<SSOTokenBean>): OSSClient {
        // Each upload builds a new client from the token returned by requestSSOKey; any missing
        // field in the result is passed as null.
        val credentialProvider: OSSCredentialProvider = OSSStsTokenCredentialProvider(it.result?.sign?.AccessKeyId, it.result?.sign?.AccessKeySecret, it.result?.sign?.SecurityToken)
        val conf = ClientConfiguration()
        conf.connectionTimeout = 15 * 1000 // 连接超时
        conf.socketTimeout = 15 * 1000 // socket超时
        conf.maxConcurrentRequest = 8 // 最大并发请求数
        conf.maxErrorRetry = 2 // 失败后最大重试次数
        conf.ipWithHeader = java.net.URI(HttpUrl.ossEndpoint).authority // Host 头，仅在 endpoint 为 IP 时使用
        return OSSClient(App.instance, HttpUrl.ossEndpoint, credentialProvider, conf)
    }

    /**
     *   上传反馈
     */
    private fun uploadFeedBack() {
        mView?.hideLoading()
        var imgUrls = ""
        if (!imageList.isNullOrEmpty()) {
            for (path in imageList!!) {
                // For example, URLs u1 and u2 give "u1;u2;", and the substring below drops the
                // trailing separator to give "u1;u2".
                imgUrls += "${map[path]};"
            }
            // Runs only when the list is non-empty, so the string has at least one ";" to remove.
            imgUrls = imgUrls.substring(0, imgUrls.length - 1)
        }
        val dataMap = hashMapOf<String, String>()
        dataMap["desc"] = desc
        dataMap["imageList"] = imgUrls
        mRetrofitHelper.addFeedBack(NetworkUtils.buildJsonMediaType(GsonUtil.mGson.toJson(dataMap))).compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView, true) {
                    override fun onSuccess(mData: BaseResponse<String>) {
                        if (mData.success == true) {
                            Log.d("endTime", "2")
                            ToastUtils.showToast("感谢你的反馈～")
                            mView?.onUpLoadSuc()
                        } else {
                            ToastUtils.showToast(mData.errorDesc)
                            mView?.onUpLoadError()
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                }).addSubscribe()
    }

    /**
     * @描述:鲁班压缩
     */
    private fun lubanMethod(path: List<String>?, position: Int) {
        val targetPath = path!![position]
        // ignoreBy(100) sets Luban's size threshold below which a file is left as is. Output goes
        // to mCompressPath.
        Luban.with(AppUtils.getAppContext()!!).load(File("", targetPath))
            .ignoreBy(100).setTargetDir(mCompressPath)
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {}

                override fun onSuccess(file: File?) {
                    loadPicture(file?.path!!, path, position)
                }

                override fun onError(e: Throwable?) {
                    // If compression fails, the original file is uploaded instead. Its path
                    // normally lacks "/elnedex/", so it is not deleted afterwards.
                    loadPicture(path[position], path, position)
                }
            }).launch()
    }

    /**
     * 加载图片
     */
    private fun loadPicture(loadPath: String, path: List<String>, position: Int) {
        // The token request, client setup and putObject all run inside map, before
        // rxSchedulerHelper is composed. The result is an empty string when the status is not 200,
        // otherwise a presigned public URL for the new object key.
        mRetrofitHelper.requestSSOKey().map {
            //认证oss
            val oss: OSSClient = initOss(it)
            // 构造上传请求
            val put = PutObjectRequest(bucketName, "self-selected/" + IDUtils.createID() + ".jpg", loadPath)
            val putResult: PutObjectResult = oss.putObject(put)
            KhLog.e(putResult.toString())
            if (putResult.statusCode != 200) "" else oss.presignPublicObjectURL(bucketName, put.objectKey)
        }.compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<String>(mView, false) {
                override fun onSuccess(mData: String) {
                    if (!mData.isBlank()) {
                        // Only files under a "/elnedex/" path, such as the compressed copies, are
                        // deleted. Originals elsewhere are kept.
                        if (loadPath.contains("/elnedex/")) {
                            File("", loadPath).let {
                                if (it.exists()) it.delete()
                            }
                        }
                        // Recorded before moving on, so a later failure leaves this image marked
                        // as done for the next attempt.
                        map[path[position]] = mData
                        //如果position+1等于path.size 上传数据
                        if (position + 1 == path.size) {
                            uploadFeedBack()
                        } else {
                            this@FeedBackPresent.uploadAvatar(path, position + 1)
                        }
                    } else {
                        ToastUtils.showToast("上传失败，请重新提交")
                        if (loadPath.contains("/elnedex/")) {
                            File("", loadPath).let {
                                if (it.exists())
                                    it.delete()
                            }
                        }
                        mView?.hideLoading()
                    }
                }

                // Errors from the token request or the upload end the walk the same way as a blank
                // URL.
                override fun onError(e: Throwable) {
                    ToastUtils.showToast("上传失败，请重新提交")
                    if (loadPath.contains("/elnedex/")) {
                        File("", loadPath).let {
                            if (it.exists()) it.delete()
                        }
                    }
                    mView?.hideLoading()
                }
            }).addSubscribe()
    }
}
