/*
 * Extends BasePictureContract for a picture detail page. The Presenter sets up request parameters,
 * loads one picture's detail and picture lists by index, and handles follow, report and removal.
 * The View is told of follow state, detail results and list load results.
 */
package com.elnedex.elnedex.mvp.picture.impl

import com.elnedex.elnedex.base.BasePictureContract
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.mvp.picture.model.RequestPictureParams

import java.util.ArrayList

interface PictureDetailFragmentContract {
    interface View : BasePictureContract.View {
        fun changeFollowStatus(isFollow: Boolean)

        fun onPictureInfoSuccess(value: BasePictureBean?)

        /**
         * 举报跟随大图
         */
        fun reportSuccess()

        /**
         * requestParam and moreData default to null, so a caller can report a finished load with
         * only index, start and isSuccess.
         */
        fun onGetPictureListFinish(index: Int, start: Int, isSuccess: Boolean, requestParam: RequestPictureParams? = null, moreData: ArrayList<BasePictureBean>? = null)
    }

    interface Presenter<T> : BasePictureContract.Presenter<T> {
        /**
         * getDataList returns a nullable list, so callers must handle null for a position.
         */
        fun getDataList(position: Int): ArrayList<BasePictureBean>?
        fun getPictureListByIndex(currentItem: Int)
        fun initPictureParams(unionId: String?, platformId: Int?, value: BasePictureBean?)
        /**
         * The statistical flag travels with each detail request, and bean may be null.
         */
        fun getPictureDetail(bean: BasePictureBean?, statistical: Boolean)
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
         * 取消收藏跟随大图
         */
        fun deleteAllPicture(unionId: String)

        fun deletePictureInFavorites(unionId: String, folderId: String)
    }
}
