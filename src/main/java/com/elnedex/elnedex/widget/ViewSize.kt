/*
 * Groups an integer width and height into one mutable value with data-class equality.
 */
package com.elnedex.elnedex.widget

data class ViewSize(
    var width: Int,
    var height: Int
)
