/*
 * Shows a clickable image widget that can be in one of three states: loading, selected or
 * unselected. It stacks two ImageViews that are inflated from layouts and added as children.
 * changeStatus records the state, and for selected or unselected it hides the second image and
 * sets the selected flag on this layout and the first image. performClick reads mCurrentStatus and
 * swallows clicks while loading. Construction reads the styled attributes, builds the children and
 * then enters loading, so callers must switch to selected or unselected before clicks reach
 * listeners.
 */
package com.elnedex.elnedex.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.elnedex.elnedex.R

/**
 *      带加载状态的图标按钮
 */
class IconLoadingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Status codes that changeStatus and performClick compare against. Their values are 1 to 3, so
     * none equals the initial 0 of mCurrentStatus.
     */
    companion object {
        var STATUS_LOADING = 0x1
        var STATUS_SELECTED = 0x2
        var STATUS_UNSELECTED = 0x3
    }


    private lateinit var mTextView: ImageView
    private lateinit var mTvIconView: ImageView

    var mUnSelectedText = ""
    var mSelectedText = ""
    private var mSelectedLoadImg: Drawable? = null
    private var mUnselectedLoadImg: Drawable? = null

    /**
     * Starts at 0, which matches no status code, so the first changeStatus(STATUS_LOADING) from
     * initView passes the equality check instead of returning early.
     */
    var mCurrentStatus = 0

    init {
        initView(context, attrs, defStyleAttr)
    }

    /**
     * Returns early when the status is unchanged. Any code other than selected or unselected, such
     * as 0 or 7, ends in loading. The loading branch only records the status and leaves the
     * children as they were.
     */
    fun changeStatus(status: Int) {
        if (status == mCurrentStatus) {
            return
        }
        //进行状态 判断
        when {
            status == STATUS_LOADING -> {
                mCurrentStatus = STATUS_LOADING
            }
            status == STATUS_SELECTED -> {
                // Hides the second image and stops its animation before showing the first. Marking
                // both this layout and the first image selected lets selector drawables switch to
                // their selected look.
                mTvIconView.visibility = View.GONE
                mTextView.visibility = View.VISIBLE
                mTvIconView.clearAnimation()
                isSelected = true
                mTextView.isSelected = true
                mCurrentStatus = STATUS_SELECTED
            }
            status == STATUS_UNSELECTED -> {
                // Mirrors the selected branch but clears the selected flag on both views.
                mTvIconView.visibility = View.GONE
                mTextView.visibility = View.VISIBLE
                mTvIconView.clearAnimation()
                isSelected = false
                mTextView.isSelected = false
                mCurrentStatus = STATUS_UNSELECTED
            }
            else -> mCurrentStatus = STATUS_LOADING
        }
    }

    fun getCurrentStatus(): Int {
        return this.mCurrentStatus
    }

    /**
     * While loading, reports the click as handled without calling super, so no OnClickListener
     * runs. For example, a tap during loading returns true and does nothing else.
     */
    override fun performClick(): Boolean {
        if (mCurrentStatus == STATUS_LOADING) {
            return true
        }
        return super.performClick()
    }

    /**
     * Reads the LoadingButton styleable, which LoadingButton also uses. The children are inflated
     * without attaching and then added, so mTvIconView, added last, draws above mTextView.
     */
    private fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val typeArray =
            context.obtainStyledAttributes(attrs, R.styleable.LoadingButton, defStyleAttr, 0)
        val selectStr =
            typeArray.getString(R.styleable.LoadingButton_lb_selected_text) ?: ""
        val defaultStr =
            typeArray.getString(R.styleable.LoadingButton_lb_un_selected_text) ?: ""

        mSelectedLoadImg = typeArray.getDrawable(R.styleable.LoadingButton_lb_selected_load_img)
        mUnselectedLoadImg = typeArray.getDrawable(R.styleable.LoadingButton_lb_un_selected_load_img)
        mTextView =
            LayoutInflater.from(context).inflate(R.layout.layout_loading_sub_icon_text_view, this, false) as ImageView
        mTvIconView =
            LayoutInflater.from(context).inflate(R.layout.layout_loading_sub_img_icon_view, this, false) as ImageView
        addView(mTextView)
        addView(mTvIconView)
        changeStatus(STATUS_LOADING)
        // Recycled only after every read, since the TypedArray must not be used after recycle.
        typeArray.recycle()
    }


}
