package com.elnedex.elnedex.mvp.follow.view.fragment

import android.view.View
import com.elnedex.elnedex.widget.TrackLogManager

object FollowTopicFocusListener : View.OnFocusChangeListener{
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Logs only when the field gains focus, not when it loses it.
        if (hasFocus) {
            TrackLogManager.writeUserTrackLog("all_followed","","",null,5001001,arrayListOf("话题"))
        }
    }
}
