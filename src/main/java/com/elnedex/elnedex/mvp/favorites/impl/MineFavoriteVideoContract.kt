/*
 * Favorite-video contract that only reuses the shared picture contract.
 */
package com.elnedex.elnedex.mvp.favorites.impl

import com.elnedex.elnedex.base.BasePictureContract

interface MineFavoriteVideoContract{
    interface View:BasePictureContract.View
    interface Presenter<T>:BasePictureContract.Presenter<T>
}
