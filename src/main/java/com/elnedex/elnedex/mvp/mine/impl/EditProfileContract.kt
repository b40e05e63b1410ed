/*
 * Declares the profile screen's view binding callback and a presenter that uploads an avatar and
 * loads user info.
 */
package com.elnedex.elnedex.mvp.mine.impl

import com.elnedex.elnedex.base.BaseContract

import java.io.File

interface EditProfileContract {
    interface View : BaseContract.BaseView {
        fun bindView()
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun uploadAvatar(file: File)
        fun getUserInfo()
    }
}
