/*
 * Loads the home category list, preferring a copy cached in app-private storage and falling back
 * to the network. getCategoryList reads the cache file into a Flowable. A non-blank cache is
 * parsed, handed to the view on the UI thread, and the chain stops there. Otherwise the request
 * runs, a successful response's list is written back to the same file, and the subscriber delivers
 * it. Both paths pass the list through filterGender, and the subscription is registered with
 * addSubscribe.
 */
package com.elnedex.elnedex.mvp.home.presenter

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.elnedex.elnedex.App
import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.home.impl.HomeKindContract
import com.elnedex.elnedex.mvp.home.model.CategoryListBean
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.rxSchedulerHelper
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import javax.inject.Inject

class HomeKindPresenter @Inject constructor(private val mRetrofitHelper: RetrofitHelper) :
    RxPresenter<HomeKindContract.View>(),
    HomeKindContract.Presenter<HomeKindContract.View> {

    companion object {
        /**
         * The same name is used for reading and for writing, so renaming it leaves any existing
         * cache unread.
         */
        var CATEGORY_FILE_NAME: String = "categoryConfig.txt"
    }

    override fun getCategoryList() {
        val disposable = Flowable.create<String>(object : FlowableOnSubscribe<String> {
            override fun subscribe(emitter: FlowableEmitter<String>) {
                try {
                    val text = App.instance.openFileInput(
                        CATEGORY_FILE_NAME
                    ).use { fileInputStream ->
                        val buffer = ByteArray(fileInputStream.available())
                        fileInputStream.read(buffer)
                        // Decoded as UTF-8 to match toByteArray(), which encodes as UTF-8 when the
                        // list is written below.
                        buffer.toString(Charsets.UTF_8)
                    }
                    emitter.onNext(text)
                } catch (e: Exception) {
                    // A missing or unreadable file becomes an empty string, which the filter
                    // treats as no cache so the network request runs.
                    emitter.onNext("")
                }
            }
        }, BackpressureStrategy.MISSING)
            .filter {
                // A cached category list is shown directly and stops the network request
                if (it.isNotBlank()) {
                    AppUtils.runOnUI {
                        val listType = object :
                            TypeToken<ArrayList<CategoryListBean>>() {}.type
                        val categoryList = GsonUtil.fromJson<ArrayList<CategoryListBean>>(
                            it,
                            listType
                        )
                        mView?.onGetCategorySuccess(filterGender(categoryList))
                    }
                    // Dropping the item means flatMap never fires, so a cached list is not
                    // refreshed from the network on this call.
                    false
                } else {
                    true
                }
            }
            .flatMap {
                mRetrofitHelper.getCategoryList()
            }
            .map {
                if (it.success == true) {
                    val data = GsonUtil.toJson(it.list)
                    val out = App.instance.openFileOutput(
                        CATEGORY_FILE_NAME,
                        Context.MODE_PRIVATE
                    )
                    // MODE_PRIVATE replaces the previous file contents; unsuccessful responses
                    // leave the cache as it was.
                    out.use { data?.toByteArray()?.let { out.write(it) } }

                }
                it
            }
            .compose(rxSchedulerHelper())
            .subscribeWith(object :
                BaseSubscriber<BaseListResponse<CategoryListBean>>(mView) {
                override fun onSuccess(mData: BaseListResponse<CategoryListBean>) {
                    if (mData.success == true) {
                        mView?.onGetCategorySuccess(filterGender(mData.list))
                    } else {
                        // Unsuccessful responses reach the view only as an error, never as a list.
                        mView?.showError(mData.errorDesc)
                    }
                }
            })
        addSubscribe(disposable)
    }

    /**
     * 对categoryList的gender字段进行筛选过滤
     * */
    fun filterGender(arrayList: ArrayList<CategoryListBean>?): List<CategoryListBean>? {
        // For example, with mGender "1", top-level entries with gender "" or "1" are kept and "2"
        // is removed.
        val list = arrayList?.filter {
            if (it.gender.isNullOrBlank()) {
                true
            } else {
                it.gender == HomePresenter.mGender;
            }
        }
        list?.forEach dl@{
            // Unlike the top level, a blank sub-entry gender is not kept automatically; it must
            // equal mGender exactly.
            it.categoryList = it.categoryList?.filter sl@{
                return@sl it.gender == HomePresenter.mGender
            }
        }

        return list;
    }
}
