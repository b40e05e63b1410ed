/*
 * Wraps a fixed tag list; count and getItem read the list directly, and subclasses build one view
 * per position.
 */
package com.elnedex.elnedex.widget.flow

import android.view.View
import android.view.ViewGroup

/**
 * Description: 流式标签的适配器：持有标签数据，由子类为每个标签创建 view。
 */
abstract class TagAdapter<T>(private val mTagDatas: List<T>) {

    val count: Int
        get() = mTagDatas.size

    fun getItem(position: Int): T = mTagDatas[position]

    abstract fun getView(parent: ViewGroup, position: Int, t: T): View
}
