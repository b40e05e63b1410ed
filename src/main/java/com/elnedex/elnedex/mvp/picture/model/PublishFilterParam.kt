/*
 * Bundles optional publish filter criteria as mutable nullable fields (brands, categories, cities,
 * regions, seasons, platform and show identifiers), each null unless supplied.
 */
package com.elnedex.elnedex.mvp.picture.model

data class PublishFilterParam(
    var brandList: List<String>? = null,  //品牌列表
    var categoryList: List<String>? = null,  //最低级别类目id
    var cityList: List<String>? = null,  //城市id列表
    var platformId: Int? = null,
    var regionList: List<String>? = null,
    var rootCategoryList: List<String>? = null,  //最高级别类目id
    var seasonList: List<String>? = null,  //季节
    var showClassify: String? = null,
    var rootCityList: List<String>? = null,
    var showId: String? = null,
    var showType: String? = null
)
