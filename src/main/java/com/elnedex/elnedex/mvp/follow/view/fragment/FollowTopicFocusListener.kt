/*
 * Logs a search-click track event for the "all_followed" page each time the view gains focus.
 * Losing focus logs nothing, and the object holds no state.
 */
package com.elnedex.elnedex.mvp.follow.view.fragment

import android.view.View
import com.elnedex.elnedex.constants.ApiConstants
import com.elnedex.elnedex.widget.TrackLogManager

object FollowTopicFocusListener : View.OnFocusChangeListener{
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            TrackLogManager.writeUserTrackLog("all_followed","","",null,ApiConstants.MY_FOLLOW_SEARCH_CLICK_CODE,arrayListOf("话题"))
        }
    }
}
