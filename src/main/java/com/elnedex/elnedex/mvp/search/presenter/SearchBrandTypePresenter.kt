/*
 * Searches brands by keyword for the view. getBrandList sends the word as a JSON body and flattens
 * the nested list in the response into IndexBrandBean rows for setBrandData. A failed,
 * unsuccessful or empty response goes to onGetBrandListEmptyOrError instead. The subscription is
 * registered through addSubscribe.
 */
package com.elnedex.elnedex.mvp.search.presenter

import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.index.model.BrandBean
import com.elnedex.elnedex.mvp.index.model.IndexBrandBean
import com.elnedex.elnedex.mvp.search.impl.SearchBrandTypeContract
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper
import com.elnedex.elnedex.utils.ToastUtils

import javax.inject.Inject

/**
* @Description: 品牌搜索类型presenter
*/
class SearchBrandTypePresenter @Inject
constructor(private val mRetrofit: RetrofitHelper) : RxPresenter<SearchBrandTypeContract.View>(),
        SearchBrandTypeContract.Presenter<SearchBrandTypeContract.View> {


    override fun getBrandList(word: String) {

        val parameters = mutableMapOf<String, String>()
        parameters["content"] = word

        // Turns the one-entry map into a JSON body, so "abc" becomes {"content":"abc"}.
        val body = NetworkUtils.buildJsonMediaType(GsonUtil.toJson(parameters))
        val disposable = mRetrofit.getBrandList(body)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseListResponse<BrandBean>>(mView, true) {

                    override fun onSuccess(it: BaseListResponse<BrandBean>) {

                        // The view gets data only when success is true and the list is non-empty.
                        // A null or false flag falls through to the error path.
                        if (it.success == true) {
                            if (!it.list.isNullOrEmpty()) {
                                val data = ArrayList<IndexBrandBean>()

                                // Only each item's son entries become rows. An item with two sons
                                // adds two rows, and one whose son is null adds none.
                                it.list?.forEach {
                                    it.son?.forEach {
                                        data.add(IndexBrandBean(
                                                showName = it.englishBrand,
                                                name = it.brand))
                                    }
                                }

                                mView?.setBrandData(data)
                                return
                            }
                        }

                        // This is reached on a null or false flag or an empty list, and errorDesc
                        // is shown as a toast in each case.
                        mView?.onGetBrandListEmptyOrError()
                        ToastUtils.showToast(it.errorDesc)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mView?.onGetBrandListEmptyOrError()
                    }
                })

        addSubscribe(disposable)
    }
}
