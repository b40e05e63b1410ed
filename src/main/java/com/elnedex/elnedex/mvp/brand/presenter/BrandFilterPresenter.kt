/*
 * Loads the season and category lists that the brand filter offers and asks the server how many
 * brands match the chosen filter. Both lists live in companion fields, so every presenter instance
 * shares them and reuses them once filled. On later calls, isRefreshUi only decides whether the
 * view is told. Categories come first from a private file, and the server is asked only when that
 * file is missing or blank; a successful reply is then written back to the file. Every list handed
 * to the view passes through filterGender against HomePresenter.mGender, and each subscription
 * goes to addSubscribe.
 */
package com.elnedex.elnedex.mvp.brand.presenter

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.elnedex.elnedex.App
import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BaseResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.brand.impl.BrandFilterContract
import com.elnedex.elnedex.mvp.home.model.CategoryListBean
import com.elnedex.elnedex.mvp.home.presenter.HomeKindPresenter
import com.elnedex.elnedex.mvp.home.presenter.HomePresenter
import com.elnedex.elnedex.mvp.picture.model.PublishFilterParam
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper
import com.elnedex.elnedex.utils.ToastUtils
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import java.util.HashMap
import javax.inject.Inject

class BrandFilterPresenter
@Inject constructor(private val mRetrofitHelper: RetrofitHelper) :
    RxPresenter<BrandFilterContract.View>(),
    BrandFilterContract.Presenter<BrandFilterContract.View> {

    // Companion fields outlive a single presenter, so a list loaded for one screen is reused by
    // the next; an empty list is the only sign that a load is still needed.
    companion object {
        //全局数据
        var mSeasonList = ArrayList<String>()
        var mCategoryList = ArrayList<CategoryListBean>()
    }

    override fun getSeasonList(isRefreshUi: Boolean) {
        // With a filled cache no request is made, so a second call with isRefreshUi false does
        // nothing at all.
        if (mSeasonList.isNotEmpty() == true) {
            if (isRefreshUi == true)
                mView?.setSeasonList(mSeasonList)
        } else {
            val subscription = mRetrofitHelper.getCommonSeasonList(9)
                    .compose(rxSchedulerHelper())
                    .subscribeWith(object : BaseSubscriber<BaseListResponse<String>>(mView, true) {
                        override fun onSuccess(mData: BaseListResponse<String>) {
                            // A failed or empty reply leaves mSeasonList empty, so the next call
                            // requests again; the toast shows only when the caller asked for a UI
                            // update.
                            if (mData.success != true || mData.list.isNullOrEmpty()) {
                                if (isRefreshUi) {
                                    ToastUtils.showToast(mData.errorDesc)
                                }
                                return
                            }
                            mData.list?.let {
                                mSeasonList = it
                                if (isRefreshUi == true)
                                    mView?.setSeasonList(mSeasonList)
                            }
                        }
                    })
            addSubscribe(subscription)
        }
    }

    override fun getCategoryList(isRefreshUi: Boolean) {
        // Same rule as seasons: a filled cache skips both the file and the network.
        if (mCategoryList.isNotEmpty() == true) {
            if (isRefreshUi == true) {
                val newCateGoryList = filterGender(mCategoryList)
                mView?.onGetCategorySuccess(newCateGoryList)
            }
        } else {
            //优先读取本地缓存的类目文件，文件内容为空时才请求接口并写入缓存
            val subscription = Flowable.create<String>({
                try {
                    // Any failure while reading, such as the file not existing yet, becomes an
                    // empty string, so the stream goes on to the network branch instead of
                    // erroring.
                    val fileReader = App.instance.openFileInput(HomeKindPresenter.CATEGORY_FILE_NAME)
                    val text = fileReader.use {
                        val buffer = ByteArray(fileReader.available())
                        fileReader.read(buffer)
                        String(buffer)
                    }
                    it.onNext(text)
                } catch (e: Exception) {
                    it.onNext("")
                }
            }, BackpressureStrategy.MISSING)
                    .filter {
                        // A non-blank file ends the chain here: returning false drops the item, so
                        // flatMap never calls the server, and the parsed list is applied on the UI
                        // thread instead. A blank or missing file passes through and triggers the
                        // request.
                        if (it.isNotBlank()) {
                            AppUtils.runOnUI {
                                val list = GsonUtil.fromJson<ArrayList<CategoryListBean>>(
                                    it,
                                    object :
                                        TypeToken<ArrayList<CategoryListBean>>() {}.type
                                )
                                val newCateGoryList = filterGender(list)
                                // Only a non-empty parse replaces the shared list, so a file
                                // holding "[]" leaves mCategoryList empty and the next call reads
                                // the file again.
                                if (!list.isNullOrEmpty()) {
                                    mCategoryList = list
                                }
                                if (isRefreshUi == true)
                                    mView?.onGetCategorySuccess(newCateGoryList)
                            }
                            return@filter false
                        }
                        return@filter true
                    }
                    .flatMap { mRetrofitHelper.getCategoryList() }
                    .map { response ->
                        if (response.success == true) {
                            // Only successful replies are cached; the file is overwritten with the
                            // JSON of response.list, which later calls read back in the create
                            // block above.
                            val result = GsonUtil.toJson(response.list)
                            val fileOutput = App.instance.openFileOutput(HomeKindPresenter.CATEGORY_FILE_NAME, Context.MODE_PRIVATE)
                            fileOutput.use { result?.let { fileOutput.write(result.toByteArray()) } }
                        }
                        return@map response
                    }
                    .compose(rxSchedulerHelper())
                    .subscribeWith(object :
                        BaseSubscriber<BaseListResponse<CategoryListBean>>(mView) {
                        override fun onSuccess(mData: BaseListResponse<CategoryListBean>) {
                            // A failure leaves the cache empty so the next call retries; the error
                            // reaches showError only when isRefreshUi is true.
                            if (mData.success != true || mData.list.isNullOrEmpty()) {
                                if (isRefreshUi) {
                                    mView?.showError(mData.errorDesc)
                                }
                                return
                            }
                            mData.list?.let {
                                mCategoryList = it
                                // The shared list keeps every gender's categories; only the view
                                // gets the filtered copy.
                                val newList = filterGender(mData.list)
                                if (isRefreshUi)
                                    mView?.onGetCategorySuccess(newList)
                            }
                        }
                    })
            addSubscribe(subscription)
        }
    }

    //按当前性别过滤类目mCategoryList及其子类目
    private fun filterGender(arrayList: ArrayList<CategoryListBean>?): List<CategoryListBean>? {
        // Top-level entries with a null or blank gender apply to everyone, while children need an
        // exact match, so a child with no gender is dropped. For example, with top-level genders
        // null, "a" and "b" and mGender "a", the first two are kept.
        val list = arrayList?.filter {
            it.gender.isNullOrBlank() || it.gender == HomePresenter.mGender
        }
        // Copies take the filtered children, so the beans held in mCategoryList keep every gender's.
        return list?.map { itemBean ->
            itemBean.copy(categoryList = itemBean.categoryList?.filter {
                it.gender == HomePresenter.mGender
            })
        }
    }

    override fun getFilterResultCount(mParamsMap: HashMap<String, String>) {
        val filterParam = PublishFilterParam()
        // Only these three keys are read, and each non-blank value becomes a one-element list,
        // e.g. season "X" gives seasonList ["X"]; a blank or absent value leaves that field at its
        // default.
        mParamsMap["showBrand"]?.let { if (it.isNotBlank()) filterParam.brandList = listOf(it) }
        mParamsMap["season"]?.let { if (it.isNotBlank()) filterParam.seasonList = listOf(it) }
        mParamsMap["categoryList"]?.let { if (it.isNotBlank()) filterParam.categoryList = listOf(it) }
        filterParam.platformId = 9
        val requestBody = NetworkUtils.buildJsonMediaType(GsonUtil.toJson(filterParam))
        val subscription = mRetrofitHelper.getBrandDataCountWithDate(requestBody)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView) {
                    override fun onSuccess(mData: BaseResponse<String>) {
                        if (mData.success == true) {
                            // The count comes back as a string value and is passed to the view
                            // unchanged.
                            mView?.setBrandCount(mData.value)
                        } else ToastUtils.showToast(mData.errorDesc)
                    }
                })
        addSubscribe(subscription)
    }
}
