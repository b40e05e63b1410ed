/*
 * Holds one recognised box with its label and bounds. Only isSelected is mutable.
 */
package com.elnedex.elnedex.mvp.photo.model

data class SearchPictureBoxBean(
    val label: String? = null,
    val xmax: Double? = null,
    val xmin: Double? = null,
    val ymax: Double? = null,
    val ymin: Double? = null,
    var isSelected: Boolean = false
)
