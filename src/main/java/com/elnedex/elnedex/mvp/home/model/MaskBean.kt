package com.elnedex.elnedex.mvp.home.model

/**
 * 遮罩元素
 */
data class MaskBean(val maskUrl: String? = null,
					val width: String? = null,
					val height: String? = null)
