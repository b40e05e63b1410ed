/*
 * Contract for the picture search results screen. It reuses the shared picture view and presenter
 * contracts and adds parameter setup, label-based search and platform switching.
 */
package com.elnedex.elnedex.mvp.photo.impl

import com.elnedex.elnedex.base.BasePictureContract
import com.elnedex.elnedex.mvp.photo.model.SearchPictureBoxBean

interface SearchPictureResultContract {

    interface View : BasePictureContract.View

    interface Presenter<T> : BasePictureContract.Presenter<T> {

        /**
         * 设置参数
         */
        fun initParams(labelName: String?)

        fun onChangeLabelToSearch(labelName: String?, boxBean: SearchPictureBoxBean?)

        /**
         * 切换平台
         */
        fun changePlatformId(title: String, id: Int?)
    }
}
