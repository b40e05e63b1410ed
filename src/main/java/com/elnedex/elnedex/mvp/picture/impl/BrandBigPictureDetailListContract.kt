/*
 * Pairs a View with a Presenter for a big-picture list. The Presenter receives follow, report,
 * download, removal, history-logging and blogger-tag requests, and the View gets the results
 * through callbacks, with a separate one for a tag lookup that finds nobody.
 */
package com.elnedex.elnedex.mvp.picture.impl

import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.mvp.home.model.InsBlogToBloggerList

import java.util.ArrayList

import org.json.JSONException

interface BrandBigPictureDetailListContract {
    /**
     * showBloggerTagListDialog sets needRefresh to false for callers that omit it. Its list may be
     * null, so implementations must check it before use.
     */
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

    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        /**
         * 关注
         */
        @Throws(JSONException::class)
        fun follow(platformId: Int?, bloggerId: String?, brand: String?)

        /**
         * 取消关注
         */
        @Throws(JSONException::class)
        fun unFollow(platformId: Int?, bloggerId: String?, brand: String?)

        /**
         * 举报跟随大图
         */
        fun reportPicture(unionId: String, platformId: Int)

        /**
         * 下载图片
         */
        fun startDownload(urlList: ArrayList<String>)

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
