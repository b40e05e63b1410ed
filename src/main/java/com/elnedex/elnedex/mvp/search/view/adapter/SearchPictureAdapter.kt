package com.elnedex.elnedex.mvp.search.view.adapter

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.elnedex.elnedex.base.BasePictureAdapter

/**
 * 搜索图片结果: the keyword search's picture grid. A long press offers download (1) and collect (2),
 * as on the photo search's result list.
 */
class SearchPictureAdapter(fragment: Fragment, @LayoutRes layoutRes: Int) :
    BasePictureAdapter(fragment.activity!!, layoutRes) {

    override fun createEvents(): IntArray = intArrayOf(1, 2)
}
