/*
 * Data holder of nullable blog, blogger and tag-position fields.
 */
package com.elnedex.elnedex.mvp.home.model

/**
 * All defaults are null except position, which is 0; include, subscribe and position are var, so
 * they can change after construction.
 */
data class InsBlogToBloggerList(val blogId: String? = null,
								val bloggerId: String? = null,
								val fullName: String? = null,
								val headImg: String? = null,
								var include: Int? = null,
								val nickName: String? = null,
								var subscribe: Int? = null,
								val tagPosX: Double? = null,
								val tagPosY: Double? = null,
								var position: Int? = 0)
