/*
 * Holds query settings as one mutable object (filter lists, keyword and time strings, paging
 * values), each with a default so an instance can start empty and be filled in later.
 */
package com.elnedex.elnedex.mvp.home.model

    /**
     * Nullable fields default to null, start and rankStatus to 0, and pageSize to 27; the
     * generated equals and hashCode cover all 22 mutable properties.
     */
    data class PictureRequestParam(
        var brandList: List<String>? = null,
        var categoryList: List<String>? = null,
        var cityList: List<String>? = null,
        var endTime: String? = null,
        var gender: String? = null,
        var keyWords: String? = null,
        var orderType: Int? = null,
        var topType: String? = null,
        var regionList: List<String>? = null,
        var rootCategoryList: List<String>? = null,
        var seasonList: List<String>? = null,
        var startTime: String? = null,
        var platformId: Int? = null,
        var start: Int = 0,
        var rankStatus: Int = 0,
        var pageSize: Int = 27,
        var recommend: Int? = null,
        var recommendType: String? = null,
        var showClassify: String? = null,
        var rootCityList: List<String>? = null,
        var showType: Int? = null,
        var topicNameList: List<String>? = null
    )
