/*
 * Data class wrapping one mutable Boolean flag, isshowing.
 */
package com.elnedex.elnedex.mvp.home.model

data class EventBaseTouchModel(var isshowing:Boolean)
