/*
 * Defines the view and presenter pair for the user's favorite pictures, grouped by category or by
 * platform. Each grouping has its own presenter call, success callback and error callback on top
 * of the shared picture contract.
 */
package com.elnedex.elnedex.mvp.favorites.impl

import com.elnedex.elnedex.base.BasePictureContract
import com.elnedex.elnedex.mvp.favorites.model.FavoritePictureGroupBean

import java.util.ArrayList

interface MineFavoritePictureContract{
    interface View:BasePictureContract.View{
        fun onGetCategoryGroupSuccess(list: ArrayList<FavoritePictureGroupBean>?)
        fun onGetPlatformGroupSuccess(list: ArrayList<FavoritePictureGroupBean>?)
        fun onGetCategoryError()
        fun onGetPlatformError()

    }
    interface Presenter<T>:BasePictureContract.Presenter<T>{
        /**
         * isShowLoad defaults to true. The same default applies to the platform request on the
         * next line.
         */
        fun getFavoritePictureWithCategory(isShowLoad:Boolean = true)
        fun getFavoritePictureWithPlatform(isShowLoad:Boolean = true)

    }
}
