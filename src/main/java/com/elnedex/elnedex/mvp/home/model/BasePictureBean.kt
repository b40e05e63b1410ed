/*
 * Holds one picture post: blogger details, image URLs and sizes, classification, timestamps,
 * counters and optional video, plus mutable per-item view state such as text folding, current
 * image page, mute and player position. Every property is nullable or has a default, so an
 * instance can be built from any subset of values, even none.
 */
package com.elnedex.elnedex.mvp.home.model

import com.elnedex.elnedex.mvp.picture.model.PictureSizeBean

/**
 * The generated equals, hashCode and copy cover every constructor property, including the var
 * view-state fields, so changing currentPage or seekOnStart on an instance held in a hash-based
 * collection changes its hash.
 */
data class BasePictureBean(
    val avatar: String? = null,
    val bloggerId: String? = null,
    val brand: String? = null,
    var recentStatus: String? = null,
    val category: String? = null,
    val city: String? = null,
    val createdAt: String? = null,
    val detailUrls: ArrayList<String>? = null,
    val gender: String? = null,
    val height: Int? = null,
    val id: Int? = null,
    val imageCount: Int? = null,
    var mainUrl: String? = null,
    val oriBloggerId: Int? = null,
    val platformId: Int? = null,
    val region: String? = null,
    val season: String? = null,
    val sourceTime: String? = null,
    val unionId: String? = null,
    val updatedAt: String? = null,
    val width: Int? = null,
    val metaList: ArrayList<PictureSizeBean>? = null,
    val blogId: String? = null,
    var subscribe: Int? = null,
    var showClassify: String? = null,
    val recentTime: String? = null,
    val collectTime: String? = null,
    var isSelected: Boolean? = null,
    var flag: Int? = null,
    var textContent: String? = null,
    var showId: String? = null,
    var isDesTextFolder: Boolean = false,   //展开收起标签   true : 收起
    var currentPage: Int = 0,   // 当前图片位置
    var likeNum: Long? = null,  // 点赞数量
    var commentNum: String? = "0",      //  评论数
    var isShowTag: Boolean = false,     //是否显示标签
    var insBlogToBloggerDTOList: ArrayList<InsBlogToBloggerList>? = null,
    val bloggerTags: List<String>? = null,
    val categoryList: List<String>? = null,
    val oldShowStatus: String? = null,
    val sortNum: String? = null,
    val videoUrl: String? = null,
    val videoViewCount: String? = null,
    var isNeedMuted: Boolean = true,        // 是否默认静音
    var seekOnStart: Long = 0L      //  播放器当前位置
)
