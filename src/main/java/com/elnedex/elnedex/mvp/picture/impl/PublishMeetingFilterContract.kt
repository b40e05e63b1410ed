/*
 * The Presenter loads type, region and season lists and a result count for a filter map. The View
 * receives each list and the count.
 */
package com.elnedex.elnedex.mvp.picture.impl

import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.mvp.picture.model.CommonRegionBean
import com.elnedex.elnedex.mvp.picture.model.CommonTypeBean

import java.util.ArrayList
import java.util.HashMap

/**
 * 查询所有筛选数据【类型、地区、季节】
 */
interface PublishMeetingFilterContract {
    /**
     * Lists arrive as non-null ArrayLists, while the count arrives as a nullable String.
     */
    interface View : BaseContract.BaseView {
        /**
         * 类型列表数据
         */
        fun setTypeList(mTypeList: ArrayList<CommonTypeBean>)

        /**
         * 地区列表数据
         */
        fun setRegionList(mRegionList: ArrayList<CommonRegionBean>)

        /**
         * 季节列表数据
         */
        fun setSeasonList(mSeasonList: ArrayList<String>)

        /**
         * 刷新当前筛选器内查询到的发布会数量
         */
        fun setPublishCount(result: String?)
    }

    /**
     * Each list loader sets isRefreshUi to true for callers that omit it, and getFilterResultCount
     * takes the current filter map as a HashMap.
     */
    interface Presenter<T> : BaseContract.BasePresenter<T> {
        /**
         * 初始化查询类型列表数据
         */
        fun getTypeList(isRefreshUi: Boolean = true)

        /**
         * 初始化查询地区列表数据
         */
        fun getRegionList(isRefreshUi: Boolean = true)

        /**
         * 初始化查询季节列表数据
         */
        fun getSeasonList(isRefreshUi: Boolean = true)

        /**
         * 刷新当前筛选器内查询到的发布会数量
         */
        fun getFilterResultCount(mParamsMap: HashMap<String, String>)

    }
}
