/*
 * Sends the user's current filter selection to the server to count matching results, and fetches
 * the filter groups for a keyword and category, flattening them into display rows for the view.
 * getFilterData posts a small JSON body, turns the response into rows through parseItemList and
 * parseCommonBean, and records whether all colors should show. It then either fills the caller's
 * params with the server's preselected colors and categories or passes a pruned copy to the view
 * through filterParams. Both requests are registered with addSubscribe on rxSchedulerHelper, and
 * results reach the view only through the nullable mView.
 */
package com.elnedex.elnedex.mvp.search.presenter

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.elnedex.elnedex.base.BaseResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.search.impl.SearchFilterContract
import com.elnedex.elnedex.mvp.search.model.SearchFilterModelBean
import com.elnedex.elnedex.mvp.search.model.SearchFilterModelFormatBean
import com.elnedex.elnedex.mvp.search.model.SearchFilterRequestParams
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper

import javax.inject.Inject

class SearchFilterPresenter @Inject constructor(private val mRetrofit: RetrofitHelper) : RxPresenter<SearchFilterContract.View>(), SearchFilterContract.Presenter<SearchFilterContract.View> {


    /**
     * Stays null until the first successful getFilterData, then is true when the server's
     * selectColorList is null, empty, or starts with a blank entry.
     */
    var mIsShowAllColor: Boolean? = null

    override fun requestSearchResultCount(mSearchRequestParams: SearchFilterRequestParams) {
        // With nothing selected, no request is made and the view gets a null count.
        if (isFilterParamsEmpty(mSearchRequestParams)) {
            mView?.onGetResultCountSuccess(null)
            return
        }
        val json = GsonUtil.toJson(mSearchRequestParams)
        val body = NetworkUtils.buildJsonMediaType(json)
        addSubscribe(mRetrofit.requestSearchResultCount(body).compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponse<Int>>(mView, false) {
                    override fun onSuccess(mData: BaseResponse<Int>) {
                        // A null success flag counts as failure, so the error branch also runs
                        // when the field is missing.
                        if (mData.success == true) {
                            mView?.onGetResultCountSuccess(mData.value)
                        } else {
                            mView?.showError(mData.errorDesc)
                        }
                    }
                }))

    }

    override fun getFilterData(collapse: Boolean?, params: SearchFilterRequestParams) {
        val json = JsonObject().apply {
            addProperty("keyWords", params.keyWords)
            // Only the first category is sent; a null or empty categoryList sends an empty string
            // in its place.
            addProperty("categoryList",params.categoryList?.getOrNull(0) ?: "")
        }
        val body = NetworkUtils.buildJsonMediaType(json.toString())
        addSubscribe(mRetrofit.getSearchFilterModel(body)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponse<SearchFilterModelBean>>(mView, true) {
                    override fun onSuccess(mData: BaseResponse<SearchFilterModelBean>) {
                        if (mData.success == true) {
                            val dataList = arrayListOf<SearchFilterModelFormatBean>()
                            parseItemList(mData, dataList, collapse)

                            mIsShowAllColor =
                                    mData.value?.selectColorList.isNullOrEmpty() || mData.value?.selectColorList?.get(0).isNullOrBlank()
                            mView?.isShowAllColor(mIsShowAllColor)
                            // The server's preselection is copied only when nothing is selected
                            // yet and collapse is null. It is written into the caller's own params
                            // object, so the caller sees it without setRequestParams.
                            if (isFilterParamsEmpty(params) && collapse == null) {
                                params.apply {
                                    colorList = mData.value?.selectColorList
                                    categoryList = mData.value?.selectCategoryList
                                }
                            } else {
                                filterParams(dataList, params)
                            }
                            mView?.onGetFilterModelSuccess(dataList)
                        } else {
                            mView?.showError(mData.errorDesc)
                        }
                    }
                }))
    }

    // Keeps only the selections whose filter groups are still present in the new filter data
    private fun filterParams(dataList: ArrayList<SearchFilterModelFormatBean>, params: SearchFilterRequestParams) {
        // Category, color, season and keyword selections always carry over. Every other list
        // starts at its SearchFilterRequestParams default.
        val tempParams = SearchFilterRequestParams().apply {
            categoryList = params.categoryList
            colorList = params.colorList
            seasonList = params.seasonList
            keyWords = params.keyWords
        }
        // The ids matched here can come from group rows or from the child rows added by
        // parseCommonBean. For example, a row with id 601 copies collarList, and without such a
        // row collarList keeps its default.
        dataList.forEach {
            when (it.id) {
                4 -> tempParams.contourList = params.contourList
                501 -> tempParams.technologyList = params.technologyList
                8 -> tempParams.textureList = params.textureList
                502 -> tempParams.fabricList = params.fabricList
                601 -> tempParams.collarList = params.collarList
                701 -> tempParams.tailorList = params.tailorList
                702 -> tempParams.decorateList = params.decorateList
                703 -> tempParams.tailoringList = params.tailoringList
                704 -> tempParams.patternList = params.patternList
                705 -> tempParams.knitList = params.knitList
            }
        }
        // The view receives the new object, and the params passed in are left unchanged.
        mView?.setRequestParams(tempParams)
    }

    /**
     * Returns true only when all eighteen listed lists are null or empty; keyWords is not checked,
     * so a keyword-only search counts as empty.
     */
    override fun isFilterParamsEmpty(params: SearchFilterRequestParams): Boolean {
        return (params.seasonList.isNullOrEmpty() && params.colorList.isNullOrEmpty() && params.categoryList.isNullOrEmpty()
                && params.clothLengthList.isNullOrEmpty() && params.collarList.isNullOrEmpty() && params.contourList.isNullOrEmpty()
                && params.decorateList.isNullOrEmpty() && params.fabricList.isNullOrEmpty() && params.knitList.isNullOrEmpty() && params.pantsLengthList.isNullOrEmpty() && params.patternList.isNullOrEmpty()
                && params.skirtLengthList.isNullOrEmpty() && params.sleeveLengthList.isNullOrEmpty() && params.sleeveTypeList.isNullOrEmpty() && params.tailorList.isNullOrEmpty()
                && params.tailoringList.isNullOrEmpty() && params.technologyList.isNullOrEmpty() && params.textureList.isNullOrEmpty())

    }

    /**
     * Ids 1, 2, 3, 4 and 8 each add exactly one row with row type 2, with the list placed in the
     * constructor slot that matches its element type. Any other id is expanded by parseCommonBean.
     * Rows keep the server's order.
     */
    private fun parseItemList(mData: BaseResponse<SearchFilterModelBean>, dataList: ArrayList<SearchFilterModelFormatBean>, collapse: Boolean?) {
        mData.value?.filterItemList?.forEach {
            // The loosely typed list is written back to JSON so it can be read again as the
            // element type chosen for this id.
            val gson = GsonUtil.toJson(it.list)
            when (it.id) {
                1 -> {
                    val newType = object : TypeToken<ArrayList<SearchFilterModelFormatBean.CategoryBean>>() {}.type
                    val list: ArrayList<SearchFilterModelFormatBean.CategoryBean>? = GsonUtil.fromJson(gson, newType)
                    dataList.add(SearchFilterModelFormatBean(it.id, it.name, list, null, null, null, false, 2))
                }
                2 -> {
                    val newType = object : TypeToken<ArrayList<String>>() {}.type
                    val list: ArrayList<String>? = GsonUtil.fromJson(gson, newType)
                    dataList.add(SearchFilterModelFormatBean(it.id, it.name, null, null, null, list, false, 2))
                }
                3 -> {
                    val newType = object : TypeToken<ArrayList<SearchFilterModelFormatBean.ColorBean>>() {}.type
                    val list: ArrayList<SearchFilterModelFormatBean.ColorBean>? = GsonUtil.fromJson(gson, newType)
                    dataList.add(SearchFilterModelFormatBean(it.id, it.name, null, list, null, null, false, 2))
                }
                4 -> {
                    val newType = object : TypeToken<ArrayList<String>>() {}.type
                    val list: ArrayList<String>? = GsonUtil.fromJson(gson, newType)
                    dataList.add(SearchFilterModelFormatBean(it.id, it.name, null, null, null, list, false, 2))
                }
                8 -> {
                    val newType = object : TypeToken<ArrayList<SearchFilterModelFormatBean.PictureCategoryBean>>() {}.type
                    val list: ArrayList<SearchFilterModelFormatBean.PictureCategoryBean>? = GsonUtil.fromJson(gson, newType)
                    dataList.add(SearchFilterModelFormatBean(it.id, it.name, null, null, list, null, false, 2))
                }
                else -> {
                    parseCommonBean(it, dataList)
                }
            }

        }
    }

    private fun parseCommonBean(filterItem: SearchFilterModelBean.FilterItem, dataList: ArrayList<SearchFilterModelFormatBean>) {
        val gson = GsonUtil.toJson(filterItem.list)
        val newType = object : TypeToken<ArrayList<SearchFilterModelFormatBean.CommonBean>>() {}.type
        val list: ArrayList<SearchFilterModelFormatBean.CommonBean>? = GsonUtil.fromJson(gson, newType)
        // An empty or unparseable list adds nothing, not even the group header.
        if (list.isNullOrEmpty()) return
        // A header row with type 1 is followed by one type-2 row per child, so a group with three
        // children adds four rows.
        dataList.add(SearchFilterModelFormatBean(filterItem.id, filterItem.name, null, null, null, null, false, 1))
        list.forEach {
            dataList.add(SearchFilterModelFormatBean(
                    it.id,
                    it.name,
                    null,
                    null,
                    null,
                    it.list,
                    false,
                    2
            ))
        }

    }
}
