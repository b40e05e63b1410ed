/*
 * Pairs a View with a Presenter for a big-picture list that supports reporting, downloading,
 * removal, history logging and tag lookup, but has no follow or tag-adding requests.
 */
package com.elnedex.elnedex.mvp.picture.impl

import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.mvp.home.model.InsBlogToBloggerList

import java.util.ArrayList

interface MarketBigPictureListContract {


    /**
     * The View offers only a report result and the tag list dialog, with no callback for an empty
     * tag lookup or for an added blogger.
     */
    interface View : BaseContract.BaseView {
        fun reportSuccess()

        /**
         * 查询到达人列表
         */
        fun showBloggerTagListDialog(list: ArrayList<InsBlogToBloggerList>?, needRefresh: Boolean = false)
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {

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


    }
}
