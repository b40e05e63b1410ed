/*
 * getBloggerTags takes a tag type string; the view callback receives a type string and a nullable
 * list of strings.
 */
package com.elnedex.elnedex.mvp.ins.impl

import com.elnedex.elnedex.base.BaseContract

interface FindInsWithTagContact {

    interface View : BaseContract.BaseView {
        fun onGetTagSuccess(type: String, list: java.util.ArrayList<String>?)
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getBloggerTags(tagType: String)
    }
}
