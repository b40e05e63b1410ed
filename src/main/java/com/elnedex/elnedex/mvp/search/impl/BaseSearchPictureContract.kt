/*
 * Extends the base picture view and presenter for search screens, giving the presenter a platform,
 * search keywords and filter setup.
 */
package com.elnedex.elnedex.mvp.search.impl

import com.elnedex.elnedex.base.BasePictureContract
import com.elnedex.elnedex.mvp.search.model.SearchFilterRequestParams

interface BaseSearchPictureContract {

    interface View : BasePictureContract.View

    interface Presenter<T> : BasePictureContract.Presenter<T> {

        val platform: Int

        val searchKeywords: String

        /**
         * Both arguments default to null, so callers may pass either, both or neither.
         */
        fun initParams(params: SearchFilterRequestParams? = null, platformId: Int? = null)

    }

}
