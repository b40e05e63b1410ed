/*
 * Pairs a View with a Presenter for a screen of large pictures. The screen hands user actions to
 * the Presenter: following, reporting, downloading, removing pictures, logging viewed ids, and
 * looking up or adding blogger tags. The Presenter methods return nothing, so outcomes reach the
 * screen through the View callbacks.
 */
package com.elnedex.elnedex.mvp.picture.impl

import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.mvp.home.model.InsBlogToBloggerList

import java.util.ArrayList

interface BloggerBigDetailListContract {


    /**
     * Omitting needRefresh means false. Overriding implementations inherit that default and cannot
     * declare their own, and they must cope with a null list.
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

    /**
     * changeFollow takes the desired state as one Boolean for a single blogger id. follow and
     * unFollow split it into two calls, each with a nullable platform id, blogger id and brand.
     */
    interface Presenter<T> : BaseContract.BasePresenter<T> {
        /**
         * 切换关注状态
         */
        fun changeFollow(bloggerId: String, follow: Boolean)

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
