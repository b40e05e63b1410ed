/*
 * Picture-group detail contract that adds only Intent-based setup to the shared picture contract.
 */
package com.elnedex.elnedex.mvp.favorites.impl

import android.content.Intent

import com.elnedex.elnedex.base.BasePictureContract

interface FavoritePictureGroupDetailContract{
    interface View:BasePictureContract.View{

    }
    interface Presenter<T>:BasePictureContract.Presenter<T>{
        fun init(intent: Intent)
    }
}
