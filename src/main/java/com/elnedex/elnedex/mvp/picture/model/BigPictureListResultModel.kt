/*
 * Pairs a source page string with an integer index, and both fields can be reassigned after
 * construction.
 */
package com.elnedex.elnedex.mvp.picture.model

data class BigPictureListResultModel(
    var sourcePage: String,
    var index: Int
)
