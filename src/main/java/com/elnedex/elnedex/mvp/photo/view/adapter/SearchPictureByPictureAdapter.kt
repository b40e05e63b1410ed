/*
 * Picture adapter for search results that uses item_search_result_picture; createEvents returns
 * the two values 1 and 2, for indexes 0 and 1.
 */
package com.elnedex.elnedex.mvp.photo.view.adapter

import android.app.Activity
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BasePictureAdapter

class SearchPictureByPictureAdapter(activity: Activity) : BasePictureAdapter(activity,R.layout.item_search_result_picture) {
    override fun createEvents(): IntArray {
      return  IntArray(2) {
            if(it == 0){
                1
            }else{
                2
            }
        }

    }
}
