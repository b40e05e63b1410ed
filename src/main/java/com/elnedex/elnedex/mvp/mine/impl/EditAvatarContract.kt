/*
 * Declares the avatar editor's view callbacks and its single presenter action; EditAvatarPresenter
 * implements the presenter side.
 */
package com.elnedex.elnedex.mvp.mine.impl

import com.elnedex.elnedex.base.BaseContract

import java.io.File

interface EditAvatarContract {
    interface View : BaseContract.BaseView {
        fun onFinish()
        fun updateUserInfo(avatar: String)
        fun bindView()
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun uploadAvatar(file: File)
    }
}
