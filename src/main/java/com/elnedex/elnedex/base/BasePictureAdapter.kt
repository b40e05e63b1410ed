/*
 * Binds picture items into grid cells whose width is half the screen width minus a 2dp gap, and
 * shows a marker when an item holds more than one image. On long press it takes the finger
 * position last recorded by that cell's TouchListener and the subclass's createEvents() codes. It
 * wraps them with the item's data in a CircleButtonModel and hands the model to the callback
 * stored by attachEvent. attachEvent must run before any long press, because mOnTouch is lateinit
 * and calling it unset throws.
 */
package com.elnedex.elnedex.base

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.widget.circlebutton.CircleButtonModel
import com.elnedex.elnedex.widget.circlebutton.TouchListener

abstract class BasePictureAdapter(activity: Activity, layoutRes: Int) : BaseCustomLoadMoreAdapter<BasePictureBean, BaseViewHolder>(layoutRes) {

    /**
     * Computed during construction by the open getPictureWidth(), so a subclass override runs
     * before that subclass's own fields are initialised.
     */
    val mWidth: Int = getPictureWidth()

    lateinit var mOnTouch: (CircleButtonModel) -> Unit
    var mActivity: Activity = activity

    override fun convert(helper: BaseViewHolder, item: BasePictureBean) {
        bindView(helper, item)
        bindPictureEvent(item, helper)
    }

    open fun getPictureWidth(): Int {
        // For example, a screen width of 1080 and dp2px(2f) of 6 give (1080 - 6) / 2 = 537 pixels
        // per cell.
        return (AppUtils.getScreenWidth() - AppUtils.dp2px(2f)) / 2
    }


    open fun bindView(helper: BaseViewHolder, item: BasePictureBean) {
        // Null URL or size fields fall back to "" and 0 before the view is sized against mWidth.
        AppUtils.setPvLayParams(helper.itemView.findViewById<ImageView>(R.id.mIvPicture), item.mainUrl ?: "", item.width ?: 0, item.height
                ?: 0, mWidth)
        if ((item.imageCount ?: 0) > 1) {
            helper.itemView.findViewById<ImageView>(R.id.mIvMultiple).visibility = View.VISIBLE
        } else {
            helper.itemView.findViewById<ImageView>(R.id.mIvMultiple).visibility = View.GONE
        }
    }

    open fun bindPictureEvent(item: BasePictureBean, helper: BaseViewHolder) {
        val touchListener = TouchListener()
        // The same listener instance is read in the long-click handler, so its mRawX/mRawY hold
        // the point where this press began.
        helper.itemView.setOnTouchListener(touchListener)
        helper.itemView.setOnLongClickListener {
            // With no detail URLs, the menu gets a one-element list holding mainUrl.
            val list = if (item.detailUrls == null || item.detailUrls.isNullOrEmpty()) {
                arrayListOf<String>().apply {
                    add(item.mainUrl ?: "")
                }
            } else item.detailUrls!!

            val event = CircleButtonModel.PictureModel(list, item.unionId
                    ?: "", item.platformId ?: 0, helper.adapterPosition, item.blogId)
            mOnTouch(CircleButtonModel(touchListener.mRawX, touchListener.mRawY, helper.itemView, event, createEvents()))
            // Returning true consumes the long press so no click follows it.
            true
        }
    }

    fun attachEvent(function: (CircleButtonModel) -> Unit) {
        mOnTouch = function
    }

    /**
     * 实现此方法，获取多种操作
     */
    abstract fun createEvents(): IntArray
}
