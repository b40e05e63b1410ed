package com.elnedex.elnedex.widget

/**
 * FileName: TagLocation
 * Description: 标签位置信息
 */
data class TagLocation(val x: Float, val y: Float, val isLeft: Boolean)
