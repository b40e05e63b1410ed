/*
 * Extends the shared picture contract with setup from a Bundle and a date string; the view adds
 * nothing of its own.
 */
package com.elnedex.elnedex.mvp.home.impl

import android.os.Bundle

import com.elnedex.elnedex.base.BasePictureContract

interface HomePictureContract {
    interface View : BasePictureContract.View {
    }

    interface Presenter<T> : BasePictureContract.Presenter<T> {
        fun init(bundle: Bundle?)
        fun initDate(date: String)
    }
}
