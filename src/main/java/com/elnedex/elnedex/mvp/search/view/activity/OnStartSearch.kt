/*
 * Callback that starts a search for the given word.
 */
package com.elnedex.elnedex.mvp.search.view.activity

interface OnStartSearch{

    fun onSearch(word:String)

}
