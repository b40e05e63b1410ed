/*
 * Groups the view and presenter pair for the pictures inside one favorites folder. Both extend the
 * shared picture contract and add a picture total and a folder id.
 */
package com.elnedex.elnedex.mvp.favorites.impl

import com.elnedex.elnedex.base.BasePictureContract

class FavoriteDetailPictureContract {
    interface View : BasePictureContract.View {
        //设置收藏品总数
        fun setPictureTotal(total:Int)

        //收藏和取消收藏成功
        fun doPictureSuccess()

    }

    interface Presenter<T> : BasePictureContract.Presenter<T> {
        /**
         * The id is both read and set here, so the presenter can be pointed at another folder
         * after it is created.
         */
        fun getId(): String
        fun setId(id:String)
    }
}
