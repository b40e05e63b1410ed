/*
 * Opens a bottom dialog for choosing how favorites are displayed, starting from the fragment's
 * mSpFavoritesStyle. When the chosen style differs, it logs a show-mode track event with both
 * labels. It then saves the style on the fragment and pushes it to the favorites child fragment
 * through onStyleChange.
 */
package com.elnedex.elnedex.mvp.home.view.fragment

import android.view.View
import com.elnedex.elnedex.R
import com.elnedex.elnedex.constants.ApiConstants
import com.elnedex.elnedex.mvp.favorites.view.dialog.BottomFavoritesStyleDialog
import com.elnedex.elnedex.widget.TrackLogManager

internal class FavoritesStyleClickListener(private val fragment: HomeMineFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.mStyleDialog = BottomFavoritesStyleDialog(
            fragment.context!!,
            R.layout.dialog_favorites_style,
            fragment.mSpFavoritesStyle
        ) {
            if (fragment.mSpFavoritesStyle != it) {
                // Only 0 and 1 have their own labels; any other value reads as 列表. So a change
                // from 0 to 2 logs 默认 → 列表.
                val oldValue = when (fragment.mSpFavoritesStyle) {
                    0 -> "默认"
                    1 -> "缩略"
                    else -> "列表"
                }
                val newValue = when (it) {
                    0 -> "默认"
                    1 -> "缩略"
                    else -> "列表"
                }
                TrackLogManager.writeUserTrackLog(
                    targetPage = "user_favorites",
                    sourceTag = oldValue,
                    targetTag = newValue,
                    code = ApiConstants.FAVORITES_SHOW_MODE_EVENT_CODE
                )
            }
            // Runs for every selection, including one that matches the current style.
            fragment.mSpFavoritesStyle = it
            fragment.mFavoritesFragment?.onStyleChange(it) }
        fragment.mStyleDialog?.show()
    }
}
