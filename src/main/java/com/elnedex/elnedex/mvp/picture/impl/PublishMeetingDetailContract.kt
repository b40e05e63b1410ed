/*
 * Extends BasePictureContract. initParams takes the filter values, with isHot defaulting to null,
 * and getDownloadId returns a non-null String.
 */
package com.elnedex.elnedex.mvp.picture.impl

import com.elnedex.elnedex.base.BasePictureContract

interface PublishMeetingDetailContract {
    interface View : BasePictureContract.View
    interface Presenter<T> : BasePictureContract.Presenter<T> {
        /**
         * 发布会关联品牌初始化数据，调用获取ListId接口
         */
        fun initParams(brand: String?, city: String?, season: String?, isHot: Boolean? = null, type: String?, showId: String?)

        /**
         * 获取ListId
         */
        fun getDownloadId(): String
    }
}
