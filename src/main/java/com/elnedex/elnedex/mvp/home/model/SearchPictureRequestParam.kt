/*
 * Holds the parameters for a picture search: many optional attribute filters, each a list of
 * string values, plus an optional keyword, an optional platform id and paging values. Every field
 * is a var with a default, so a caller can build the object empty and then set only the criteria
 * it needs.
 */
package com.elnedex.elnedex.mvp.home.model

/**
 * Each filter defaults to null, not an empty list, so an unset filter stays apart from an empty
 * one. As a data class it gets equals and copy over all of its fields. Paging defaults to start 0
 * and pageSize 27.
 */
data class SearchPictureRequestParam(var categoryList: List<String>? = null,
                                     var clothLengthList: List<String>? = null,
                                     var collarList: List<String>? = null,
                                     var colorList: List<String>? = null,
                                     var contourList: List<String>? = null,
                                     var decorateList: List<String>? = null,
                                     var fabricList: List<String>? = null,
                                     var knitList: List<String>? = null,
                                     var pantsLengthList: List<String>? = null,
                                     var patternList: List<String>? = null,
                                     var seasonList: List<String>? = null,
                                     var skirtLengthList: List<String>? = null,
                                     var sleeveLengthList: List<String>? = null,
                                     var sleeveTypeList: List<String>? = null,
                                     var tailorList: List<String>? = null,
                                     var tailoringList: List<String>? = null,
                                     var technologyList: List<String>? = null,
                                     var textureList: List<String>? = null,
                                     var keyWords: String? = null,
                                     var platformId: Int? = null,
                                     var start: Int = 0,
                                     var pageSize: Int = 27)
