/*
 * The Presenter exposes a filter map and a start position, and loads a first page or further pages
 * of pictures plus a ranking list. The View gets a new list, an appended list, a next-page error
 * or an empty-data error.
 */
package com.elnedex.elnedex.mvp.picture.impl

import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.mvp.picture.model.HotOrderBean

import java.util.ArrayList
import java.util.HashMap

/**
 * 发布会每个搜索类型的Presenter（如品牌发布、品牌发售）
 */
interface PublishMeetingContract {
    /**
     * Both list callbacks take a possibly null list plus hasNotMore, so the View must handle null
     * even on a result.
     */
    interface View : BaseContract.BaseView {
        /**
         * 初始化排行榜
         */
        fun initHotOrderView(mData: BaseListResponse<HotOrderBean>)

        /**
         * 发布会图片
         */
        fun onNewListResult(list: ArrayList<BasePictureBean>?, hasNotMore:Boolean)

        /**
         * 发布会加载更多
         */
        fun onAddListResult(list: ArrayList<BasePictureBean>?, hasNotMore:Boolean)

        /**
         * 发布会加载更多失败
         */
        fun onListResultNextError()

        /**
         * 发布会空数据
         */
        fun onListResultEmptyError()

    }

    /**
     * getPictureList shows loading and does not refresh unless told otherwise, and implementations
     * inherit those defaults.
     */
    interface Presenter<T> : BaseContract.BasePresenter<T> {

        /**
         * 上传给服务器的筛选条件集合
         */
        fun setFilterParams(params: HashMap<String, String>)

        fun getFilterParams(): HashMap<String, String>

        fun getStart(): Int

        /**
         * 获取发布会图片
         */
        fun getPictureList(isShowLoading: Boolean = true, isRefresh : Boolean = false)

        /**
         * 上拉加载更多
         */
        fun loadNextPictureList()

        /**
         * 刷新更新图片
         */
        fun refreshLPictureList()

        /**
         * 获取发布会排行榜数据
         */
        fun getPublishHotList(isShowLoading: Boolean = true)
    }
}
