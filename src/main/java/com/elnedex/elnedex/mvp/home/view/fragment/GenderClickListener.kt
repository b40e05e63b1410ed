/*
 * Opens the gender picker on click, creating it once and keeping it on the fragment, and shows it
 * over a capture of the current window with the status bar cropped off. The dialog's selection
 * callback stores the chosen name in HomeFragment's shared field and the title view, and sets
 * HomePresenter.mGender. It then re-runs the fragment's setup for the matching config entries,
 * reloads the picture list and posts event 23.
 */
package com.elnedex.elnedex.mvp.home.view.fragment

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.mvp.home.presenter.HomePresenter
import com.elnedex.elnedex.mvp.home.view.dialog.GenderDialog
import com.elnedex.elnedex.utils.StatusBarUtil
import org.greenrobot.eventbus.EventBus

internal class GenderClickListener(private val fragment: HomeFragment) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // Later clicks skip this block and only re-show the same dialog instance.
        if (null == fragment.mGenderDialog) {
            fragment.mGenderDialog = GenderDialog(fragment.mActivity!!) {
                // A null name becomes an empty string, and that value is what later show calls
                // receive.
                HomeFragment.mSelectedGenderName = it.name ?: ""
                fragment.requireView().findViewById<TextView>(R.id.mTvTitle).text = HomeFragment.mSelectedGenderName
                // A value that is not a String throws here, before any refresh runs.
                HomePresenter.mGender = it.value as String
                // Entries with a null name are skipped and unmatched names are ignored; each
                // matching entry runs its handler, so duplicates run it again.
                fragment.mConfigBean!!.forEach { o ->
                    when (o.name ?: return@forEach) {
                        "regionV5" -> fragment.refreshVp()
                        "modelV5" -> fragment.initModel(o)
                        "platformV5" -> fragment.initSourceType(o)
                    }
                }
                // Runs after the loop, so the reload sees the new gender and the re-initialised
                // options.
                fragment.updatePictureList()
                EventBus.getDefault().post(
                    BaseEventBean(
                        23
                    )
                )
            }
        }
        // Screenshot of the window without the status bar, used as the dialog background
        val bitmap =
            fragment.mActivity?.window?.decorView?.let {
                Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888).let { bmp ->
                    val statusBarHeight = StatusBarUtil.getStatusBarHeight(fragment.activity!!)
                    it.draw(Canvas(bmp))
                    // Drops the top statusBarHeight rows, so a 1080x2340 window with an 80 px bar
                    // yields 1080x2260; the full-size capture is then recycled.
                    Bitmap.createBitmap(bmp, 0, statusBarHeight, bmp.width, bmp.height - statusBarHeight)
                        .also {
                            bmp.recycle()
                        }
                }
            }

        // The bitmap is null when the activity or its window is missing.
        fragment.mGenderDialog?.show(bitmap, HomeFragment.mSelectedGenderName)

    }
}
