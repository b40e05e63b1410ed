/*
 * Pairs a text to show with its string id, both required.
 */
package com.elnedex.elnedex.mvp.home.model

class ShowContentBean(var showContent:String,var id:String)
