/*
 * Starts an image search from either a picture URL or a local file, then asks the server for the
 * detection boxes in the image and the categories for the selected box. A URL passed in the intent
 * goes straight to the box request. A local file is first uploaded to OSS storage, using temporary
 * credentials fetched from the backend, and the resulting object URL is used instead. mImageUrl
 * holds the current image URL and is read by every later request, so it must be set before the box
 * and category calls run.
 */
package com.elnedex.elnedex.mvp.photo.presenter

import android.content.Intent

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.photo.impl.SearchPictureContract
import com.elnedex.elnedex.mvp.photo.model.SSOTokenBean
import com.elnedex.elnedex.mvp.photo.model.SearchPictureBoxBean
import com.elnedex.elnedex.network.api.HttpUrl
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.IDUtils
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper
import com.elnedex.elnedex.utils.ToastUtils

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import javax.inject.Inject

class SearchPicturePresenter @Inject constructor(private val mRetrofit: RetrofitHelper) : RxPresenter<SearchPictureContract.View>(),
    SearchPictureContract.Presenter<SearchPictureContract.View> {

    private var mPlatform = 1
    private var mNewFilePath = ""
    private var mImageUrl: String? = null

    private val BUCKET_NAME = "zhiyi-web"

    /**
     * Reads the "pictureUrl" extra first; only when it is missing or blank does the "filePath"
     * extra drive the upload chain.
     */
    override fun requestUploadPicture(intent: Intent) {
        mImageUrl = intent.getStringExtra("pictureUrl") ?: ""
        if (mImageUrl!!.isNotBlank()) {
            mView?.bindImage(null, mImageUrl)
            searchPicture(mImageUrl!!)
        } else {
            val filePath = intent.getStringExtra("filePath") ?: ""
            // The file is shown in the view only when the path names an existing regular file;
            // otherwise a toast appears and the chain stops without reaching the credential
            // request.
            val subscription = Flowable.just(filePath).map { File(it) }.filter {
                if (it.isFile && it.exists()) {
                    mView?.bindImage(it, null)
                    true
                } else {
                    ToastUtils.showToast(AppUtils.getString(R.string.system_error))
                    false
                }
            }.subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io())
                .map { it }.flatMap { mRetrofit.requestSSOKey() }.compose(rxSchedulerHelper())
                // 过滤 SSO 数据获取错误的情况
                .filter {
                    // A response whose success flag is not true shows its error text and ends the
                    // chain before any client is built.
                    val success = it.success == true
                    if (!success) {
                        ToastUtils.showToast(it.errorDesc)
                    }
                    success
                }
                .observeOn(Schedulers.io())
                // SSO 请求成功后初始化 OSSClient
                .map {
                    // A new OSS client is built from each token response, so the credentials last
                    // only for this one upload.
                    initSSO(it.result)
                }
                // 持久化上传
                .map {
                    // Each upload gets a fresh key under "elnedex/", so earlier uploads are not
                    // overwritten.
                    val pictureName = "elnedex/${IDUtils.createID()}.jpg"
                    // The request uploads from the original filePath string, not from the File
                    // object checked above.
                    val put = PutObjectRequest(BUCKET_NAME, pictureName, filePath)

                    // putObject blocks until the upload finishes, which is why
                    // observeOn(Schedulers.io()) precedes this map; a thrown exception goes to the
                    // subscriber's error path.
                    it.putObject(put)

                    // The presigned public URL of the uploaded key becomes the image URL sent to
                    // the box request.
                    it.presignPublicObjectURL(BUCKET_NAME, put.objectKey)
                }
                // 上传服务器成功，使用 url 请求识别框
                .flatMap {
                    // After a successful upload, the cached file at mNewFilePath is removed if it
                    // exists.
                    if (mNewFilePath != null) {
                        val cacheSourceFile = File(mNewFilePath)
                        if (cacheSourceFile.exists()) {
                            cacheSourceFile.delete()
                        }
                    }
                    // Stored before the box request so that onSuccess and getCategoryList both see
                    // the uploaded URL.
                    mImageUrl = it
                    mRetrofit.getPictureBoxList(it)
                }
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseListResponse<SearchPictureBoxBean>>(mView, true) {
                    override fun onSuccess(mData: BaseListResponse<SearchPictureBoxBean>) {
                        if (mData.success == true) {
                            // Marks the first box as selected so getCategoryList picks it through
                            // firstOrNull; an empty or null list leaves nothing selected, and the
                            // category request then carries only the URL.
                            mData.list?.getOrNull(0)?.isSelected = true
                            mView?.onGetPictureBoxSuccess(mImageUrl, mData.list)
                            getCategoryList(mData.list)
                        } else {
                            ToastUtils.showToast(mData.errorDesc)
                        }
                    }
                })
            addSubscribe(subscription)
        }
    }

    /**
     * Same success handling as the upload path, used when the image is already a URL and no upload
     * is needed.
     */
    private fun searchPicture(url: String){
        val subscription = mRetrofit.getPictureBoxList(url)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseListResponse<SearchPictureBoxBean>>(mView, true) {
                override fun onSuccess(mData: BaseListResponse<SearchPictureBoxBean>) {
                    if (mData.success == true) {
                        mData.list?.getOrNull(0)?.isSelected = true
                        mView?.onGetPictureBoxSuccess(mImageUrl, mData.list)
                        getCategoryList(mData.list)
                    } else {
                        ToastUtils.showToast(mData.errorDesc)
                    }
                }
            })

        addSubscribe(subscription)
    }


    /**
     * Credentials come from the token's sign block; a null result or sign passes nulls through to
     * the provider.
     */
    private fun initSSO(result: SSOTokenBean?): OSSClient {
        val credentialProvider: OSSCredentialProvider =
            OSSStsTokenCredentialProvider(
                result?.sign?.AccessKeyId,
                result?.sign?.AccessKeySecret,
                result?.sign?.SecurityToken
            )
        val conf = ClientConfiguration()
        conf.connectionTimeout = 15 * 1000 // 连接超时，15 秒
        conf.socketTimeout = 15 * 1000 // socket 超时，15 秒
        conf.maxConcurrentRequest = 8 // 最大并发请求数
        conf.maxErrorRetry = 2 // 失败后最大重试次数
        conf.ipWithHeader = java.net.URI(HttpUrl.ossEndpoint).authority // Host 头，仅在 endpoint 为 IP 时使用
        return OSSClient(AppUtils.getAppContext(), HttpUrl.ossEndpoint, credentialProvider, conf)
    }


    /**
     * Builds a JSON body such as {"url": ..., "box": {...}}, where "box" appears only when a
     * selected box exists.
     */
    override fun getCategoryList(list: ArrayList<SearchPictureBoxBean>?) {

        val selectedBox: SearchPictureBoxBean? = list?.firstOrNull { it.isSelected }

        val param = HashMap<String, Any>()
        param["url"] = mImageUrl ?: ""
        selectedBox?.let {
            param["box"] = it
        }
        val s = GsonUtil.toJson(param)


        val requestBody = NetworkUtils.buildJsonMediaType(s)
        val subscription =
            mRetrofit.getSearchPictureCategoryList(requestBody).compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseListResponse<String>>(mView, true) {
                    override fun onSuccess(mData: BaseListResponse<String>) {
                        mView?.onGetCategoryEnd(mData.list)
                    }

                    // The view receives onGetCategoryEnd on both success and error, so it can
                    // always leave its loading state.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mView?.onGetCategoryEnd(null)
                    }
                })

        addSubscribe(subscription)
    }

}
