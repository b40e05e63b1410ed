/*
 * Opens a bottom dialog for filtering the picture list by type, starting from
 * mSpFavoritePictureType. A changed choice is logged for the user_images page. The new type is
 * then saved on the fragment and sent to the picture child fragment through onTypeChange.
 */
package com.elnedex.elnedex.mvp.home.view.fragment

import android.view.View
import com.elnedex.elnedex.R
import com.elnedex.elnedex.constants.ApiConstants
import com.elnedex.elnedex.mvp.favorites.view.dialog.BottomFavoritesTypeDialog
import com.elnedex.elnedex.widget.TrackLogManager

internal class FavoritesTypeClickListener(private val fragment: HomeMineFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.mTypeDialog = BottomFavoritesTypeDialog(
            fragment.context!!,
            R.layout.dialog_favorites_type,
            fragment.mSpFavoritePictureType
        ) {
            if (fragment.mSpFavoritePictureType != it) {
                // 0 and 1 have their own labels and anything else reads as 品类. So switching from 1
                // to 2 logs 图源 → 品类.
                val oldValue = when (fragment.mSpFavoritePictureType) {
                    0 -> "全部"
                    1 -> "图源"
                    else -> "品类"
                }
                val newValue = when (it) {
                    0 -> "全部"
                    1 -> "图源"
                    else -> "品类"
                }
                TrackLogManager.writeUserTrackLog(
                    targetPage = "user_images",
                    sourceTag = oldValue,
                    targetTag = newValue,
                    code = ApiConstants.PICTURE_SHOW_MODE_EVENT_CODE
                )
            }
            // Saved and forwarded even if unchanged, while the track log is written only for real
            // changes.
            fragment.mSpFavoritePictureType = it
            fragment.mPictureFragment?.onTypeChange(it) }
        fragment.mTypeDialog?.show()
    }
}
