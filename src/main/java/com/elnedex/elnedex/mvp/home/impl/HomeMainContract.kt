/*
 * Connects the main home screen to its presenter, which loads config, notifications, top and trend
 * pictures, t-stage brands, recommended bloggers and videos; each load has a view callback that
 * binds its list, and most of those lists may be null.
 */
package com.elnedex.elnedex.mvp.home.impl

import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.mvp.follow.model.FollowMainBrandBean
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.mvp.home.model.NewTopPictureBean
import com.elnedex.elnedex.mvp.home.model.ShowContentBean
import com.elnedex.elnedex.mvp.home.model.TrendArticleBean
import com.elnedex.elnedex.mvp.ins.model.InsBloggerBean
import com.elnedex.elnedex.mvp.splash.model.HomeConfigBean

interface HomeMainContract {
    interface View : BaseContract.BaseView {
        //初始化配置信息
        fun onInitConfigEnd(configBean: ArrayList<HomeConfigBean>)

        fun bindTopPictureList(list: List<NewTopPictureBean.ImgConfig>?)
        fun bindTrendPictureList(list: List<TrendArticleBean>?)

        fun showGuide(result: Boolean)
        //结束下拉刷新
        fun finishRefresh()
        //首页t-stage品牌列表
        fun onTStageDataSuc(list: ArrayList<FollowMainBrandBean>?)
        //首页t-show列表
        fun onShowContentSuc(list: ArrayList<ShowContentBean>?)
        //关注/取消关注结果
        fun onFollowChangeSuccess(insBloggerBean: InsBloggerBean)
        //推荐博主列表
        fun onGetRecommendBloggerSuccess(list: ArrayList<InsBloggerBean>?)
        fun onGetVideoListSuc(list: List<BasePictureBean>?)
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun initHomeConfig()
        fun getHomeConfig()
        fun getUserNotify()
        fun readUserNotify(id: String)
        fun getTopPictureList()
        fun getTrendPictureList()
        fun AddOldUserConfig()
        fun getTStage()
        /**
         * isShowLoading defaults to false, so callers may omit it; implementations inherit this
         * default and cannot restate it, because Kotlin forbids default values on overriding
         * functions.
         */
        fun getRecommendBloggerList(isShowLoading: Boolean = false)
        /**
         * The result reaches the view through onFollowChangeSuccess, which also takes an
         * InsBloggerBean.
         */
        fun changeFollowStatus(insBloggerBean: InsBloggerBean)
        fun getVideoList()
    }
}
