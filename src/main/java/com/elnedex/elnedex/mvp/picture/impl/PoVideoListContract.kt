/*
 * Pairs a View with a Presenter for a video list. getVideoList takes an Int start position, and
 * the View has onGetVideoListSuc to receive BasePictureBean items. The same follow, report,
 * download, removal, history and blogger-tag actions are also available.
 */
package com.elnedex.elnedex.mvp.picture.impl

import android.app.Activity

import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.mvp.home.model.InsBlogToBloggerList

import java.util.ArrayList

interface PoVideoListContract {
    interface View : BaseContract.BaseView {
        /**
         * 添加达人成功回调
         */
        fun onIncludeBloggerSuccess(nickName: String?)

        /**
         * 举报跟随大图
         */
        fun reportSuccess()

        /**
         * 查询到达人列表
         */
        fun showBloggerTagListDialog(list: ArrayList<InsBlogToBloggerList>?, needRefresh: Boolean = false)

        /**
         * 查询无达人
         */
        fun onNotFondBlogger()

        /**
         * The list is a read-only List rather than an ArrayList and may be null, so the View must
         * check it before showing it.
         */
        fun onGetVideoListSuc(list: List<BasePictureBean>?)
    }

    /**
     * Unlike the other requests, startDownload here needs an Activity along with the url list, so
     * callers must supply one.
     */
    interface Presenter<T> : BaseContract.BasePresenter<T> {
        /**
         * 获取视频列表
         */
        fun getVideoList(mStart: Int)


        /**
         * 关注
         */
        fun follow(platformId: Int?, bloggerId: String?, brand: String?)

        /**
         * 取消关注
         */
        fun unFollow(platformId: Int?, bloggerId: String?, brand: String?)

        /**
         * 举报跟随大图
         */
        fun reportPicture(unionId: String, platformId: Int)

        /**
         * 下载图片
         */
        fun startDownload(activity: Activity, urlList: ArrayList<String>)

        /**
         * 从收藏夹删除跟随大图
         */
        fun deletePictureInFavorites(unionId: String, folderId: String)

        /**
         * 取消收藏跟随大图
         */
        fun deleteAllPicture(unionId: String)

        /**
         * 上报浏览历史
         */
        fun sendBrowsingHistoryLog(unionIdList: Array<String>)

        /**
         * 获取达人tag
         */
        fun getBloggerTagFromBlog(blogId: String?, insBlogToBloggerDTOList: ArrayList<InsBlogToBloggerList>?)

        /**
         * 添加达人标签
         */
        fun includeBlogger(bloggerId: String?)
    }
}
