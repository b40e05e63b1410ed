/*
 * Called by HorizontalDragMoreView when a pull past its trigger is released.
 */
package com.elnedex.elnedex.widget.horizontalmore

/**
 * Description: 横向列表拖到尽头并松手时的"查看更多"回调。
 */
interface ICallBack {
    fun loadMore()
}
