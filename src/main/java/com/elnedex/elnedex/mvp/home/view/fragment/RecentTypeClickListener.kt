/*
 * Opens a bottom dialog for switching the recent list between media types, starting from
 * mSpRecentMediaType. When the choice changes, it writes a track log for the recent page. It then
 * stores the type on the fragment and asks mMineViewFragment to refresh through setMediaType,
 * which reads no argument here.
 */
package com.elnedex.elnedex.mvp.home.view.fragment

import android.view.View
import com.elnedex.elnedex.R
import com.elnedex.elnedex.constants.ApiConstants
import com.elnedex.elnedex.mvp.favorites.view.dialog.BottomRecentTypeDialog
import com.elnedex.elnedex.widget.TrackLogManager

internal class RecentTypeClickListener(private val fragment: HomeMineFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.mMediaTypeDialog = BottomRecentTypeDialog(
            fragment.context!!,
            R.layout.dialog_recent_media_type,
            fragment.mSpRecentMediaType
        ) {
            if (fragment.mSpRecentMediaType != it) {
                // Only 1 maps to 视频 and every other value maps to 图片. So switching from 0 to 1
                // logs 图片 → 视频.
                val oldValue = when (fragment.mSpRecentMediaType) {
                    1 -> "视频"
                    else -> "图片"
                }
                val newValue = when (it) {
                    1 -> "视频"
                    else -> "图片"
                }
                TrackLogManager.writeUserTrackLog(
                    targetPage = "recent",
                    sourceTag = oldValue,
                    targetTag = newValue,
                    code = ApiConstants.PICTURE_SHOW_MODE_EVENT_CODE
                )
            }
            fragment.mSpRecentMediaType = it
            // setMediaType takes no argument, so the fragment field must be updated on the line
            // before it is called.
            fragment.mMineViewFragment?.setMediaType() }
        fragment.mMediaTypeDialog?.show()
    }
}
