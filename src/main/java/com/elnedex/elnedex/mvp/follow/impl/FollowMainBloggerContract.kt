/*
 * Extends the picture list contract with one extra request for recently updated bloggers. The view
 * gets the resulting InsBloggerBean list or an error description.
 */
package com.elnedex.elnedex.mvp.follow.impl

import com.elnedex.elnedex.base.BasePictureContract
import com.elnedex.elnedex.mvp.ins.model.InsBloggerBean
import java.util.ArrayList

class FollowMainBloggerContract {
    interface View : BasePictureContract.View {
        fun onGetUpdatedBloggerSuccess(list: ArrayList<InsBloggerBean>?)

        fun onGetUpdatedBloggerError(errorDesc: String? = "")
    }

    interface Presenter<T> : BasePictureContract.Presenter<T> {
        /**
         * Shows loading by default unless the caller passes false.
         */
        fun getNewUpdatedBloggerList(isShowLoading: Boolean = true)
    }
}
