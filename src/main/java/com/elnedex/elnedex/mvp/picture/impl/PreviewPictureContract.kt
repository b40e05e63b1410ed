/*
 * A View with no callbacks of its own, and a Presenter whose only request takes a list of picture
 * urls to save.
 */
package com.elnedex.elnedex.mvp.picture.impl

import com.elnedex.elnedex.base.BaseContract

import java.util.ArrayList

interface PreviewPictureContract {
    interface View : BaseContract.BaseView


    interface Presenter<T> : BaseContract.BasePresenter<T> {
        /**
         * 保存图片
         */
        fun startDownload(urlList: ArrayList<String>)

    }
}
