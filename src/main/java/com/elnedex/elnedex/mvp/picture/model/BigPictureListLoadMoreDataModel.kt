/*
 * Carries only a source page string, and copies of it compare equal by value as a data class.
 */
package com.elnedex.elnedex.mvp.picture.model

data class BigPictureListLoadMoreDataModel(
    var sourcePage: String
)
