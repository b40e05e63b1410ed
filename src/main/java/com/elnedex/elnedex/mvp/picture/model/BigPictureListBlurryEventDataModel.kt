/*
 * Holds one mutable string named type; as a data class, two instances are equal when their type
 * strings match.
 */
package com.elnedex.elnedex.mvp.picture.model

data class BigPictureListBlurryEventDataModel(
    var type:String
)
