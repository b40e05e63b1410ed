/*
 * Opens a bottom dialog for choosing the favorites sort order, starting from the fragment's
 * current mSpFavoriteSort. On selection it logs a track event if the value changed. It then stores
 * the value on the fragment and passes it to the favorites child fragment through onSortChange.
 */
package com.elnedex.elnedex.mvp.home.view.fragment

import android.view.View
import com.elnedex.elnedex.R
import com.elnedex.elnedex.constants.ApiConstants
import com.elnedex.elnedex.mvp.favorites.view.dialog.BottomFavoritesSortDialog
import com.elnedex.elnedex.widget.TrackLogManager

internal class FavoritesSortClickListener(private val fragment: HomeMineFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.mSortDialog = BottomFavoritesSortDialog(
            fragment.context!!,
            R.layout.dialog_favorites_sort,
            fragment.mSpFavoriteSort
        ) {
            if (fragment.mSpFavoriteSort != it) {
                // Any value other than 1 or 2 maps to the A-Z label. For example, going from 1 to
                // 3 logs 最近收藏 as the source and A-Z排序 as the target.
                val oldValue = when (fragment.mSpFavoriteSort) {
                    1 -> "最近收藏"
                    2 -> "自定义排序"
                    else -> "A-Z排序"
                }
                val newValue = when (it) {
                    1 -> "最近收藏"
                    2 -> "自定义排序"
                    else -> "A-Z排序"
                }
                TrackLogManager.writeUserTrackLog(
                    targetPage = "user_favorites",
                    sourceTag = oldValue,
                    targetTag = newValue,
                    code = ApiConstants.FAVORITES_SORT_CHANGE_EVENT_CODE
                )
            }
            // The value is stored and forwarded even when it is unchanged; only the log is
            // skipped.
            fragment.mSpFavoriteSort = it
            fragment.mFavoritesFragment?.onSortChange(it) }
        fragment.mSortDialog?.show()
    }
}
