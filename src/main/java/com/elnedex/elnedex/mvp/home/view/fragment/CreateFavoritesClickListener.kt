/*
 * Shows a drop-down popup under the add icon of HomeMineFragment, raised 15 dp. Its create entry
 * opens CreateFavoritesActivity with type 1 and then closes the popup. The PopupWindow is held by
 * the fragment and is built only on the first tap; later taps reuse it and show it again.
 */
package com.elnedex.elnedex.mvp.home.view.fragment

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.elnedex.elnedex.R
import com.elnedex.elnedex.mvp.favorites.view.activity.CreateFavoritesActivity
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.widget.IconFontTextView

internal class CreateFavoritesClickListener(private val fragment: HomeMineFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val view = fragment.layoutInflater.inflate(R.layout.popwindow_create_favorites, null)
        view.findViewById<TextView>(R.id.mTvCreate).setOnClickListener {
            val intent = Intent(fragment.activity, CreateFavoritesActivity::class.java)
            intent.putExtra("type", 1)
            fragment.startActivity(intent)
            fragment.activity?.overridePendingTransition(R.anim.activity_pop_open, R.anim.activity_pop_stay)
            // Dismissed after the activity starts, so the popup is not left open over the
            // fragment.
            fragment.mPopupWindow?.dismiss()
        }
        if (fragment.mPopupWindow == null) {
            fragment.mPopupWindow = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        fragment.mPopupWindow?.isOutsideTouchable = true
        fragment.mPopupWindow?.showAsDropDown(fragment.requireView().findViewById<IconFontTextView>(R.id.mTvIconAdd), 0, -AppUtils.dp2px(15f))
    }
}
