/*
 * Reuses the base picture contract's view and presenter unchanged under this feature's names.
 */
package com.elnedex.elnedex.mvp.mine.impl

import com.elnedex.elnedex.base.BasePictureContract

interface MineViewPictureContract {
    interface View : BasePictureContract.View
    interface Presenter<T> : BasePictureContract.Presenter<T>
}
