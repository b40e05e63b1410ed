/*
 * Declares a parameterless presenter request and a view callback that receives a nullable list of
 * topic beans.
 */
package com.elnedex.elnedex.mvp.ins.impl

import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.mvp.ins.model.InsTopicBean

interface InsPictureListContract {

    interface View : BaseContract.BaseView {
        fun onGetHotTopicListSuc(list: ArrayList<InsTopicBean>?)
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getHotTopicList()
    }
}
