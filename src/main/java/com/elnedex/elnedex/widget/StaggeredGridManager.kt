/*
 * Staggered grid with gap handling turned off, so items already laid out are never moved between
 * spans to close gaps.
 */
package com.elnedex.elnedex.widget

import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Description: 图片流的瀑布流布局管理器。已摆好的条目不在列间移动（GAP_HANDLING_NONE），
 * 图片加载后高度变化时条目不会左右跳动。
 */
class StaggeredGridManager(spanCount: Int, orientation: Int) :
    StaggeredGridLayoutManager(spanCount, orientation) {

    init {
        gapStrategy = GAP_HANDLING_NONE
    }
}
