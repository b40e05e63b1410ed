/*
 * Contract for searching by picture. The presenter uploads the image carried by an Intent, and the
 * view binds that image and receives the recognised boxes. Those boxes can then go to
 * getCategoryList, whose result comes back through onGetCategoryEnd.
 */
package com.elnedex.elnedex.mvp.photo.impl

import android.content.Intent
import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.mvp.photo.model.SearchPictureBoxBean
import java.io.File

interface SearchPictureContract {

    interface View: BaseContract.BaseView {

        /**
         * 绑定图片（本地文件或网络地址）
         */
        fun bindImage(file: File? = null, url: String? = null)

        /**
         * 获取分类结束
         */
        fun onGetCategoryEnd(list: ArrayList<String>?)

        /**
         * 上传成功，获取图片识别 boxList
         */
        fun onGetPictureBoxSuccess(mImageUrl: String?, list: ArrayList<SearchPictureBoxBean>?)
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {

        /**
         * 根据Intent 上传图片
         */
        fun requestUploadPicture(intent: Intent)

        /**
         * 根据识别框获取分类列表
         */
        fun getCategoryList(list: ArrayList<SearchPictureBoxBean>?)

    }
}
