/*
 * The presenter takes a nullable Android Bundle and loads a first page of pictures and then
 * further pages; the view receives fresh or appended lists with a hasNotMore flag, or an empty or
 * next-page error.
 */
package com.elnedex.elnedex.mvp.brand.impl

import android.os.Bundle

import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.mvp.home.model.BasePictureBean

import java.util.ArrayList

object BrandPublishDetailContract {
    interface Presenter<T> : BaseContract.BasePresenter<T>{
        fun init(arguments: Bundle?)
        fun getFirstPublishCoverList()
        fun getNextPageBloggers()
    }
    interface View : BaseContract.BaseView{
        fun onNewListResult(list: ArrayList<BasePictureBean>?, hasNotMore: Boolean)
        fun onAddListResult(list: ArrayList<BasePictureBean>?, hasNotMore: Boolean)
        /**
         * 首页数据为空
         */
        fun onListResultEmptyError()
        /**
         * 下一页加载失败
         */
        fun onListResultNextError();
    }
}
