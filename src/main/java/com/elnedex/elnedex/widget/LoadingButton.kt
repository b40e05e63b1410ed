/*
 * Shows a follow-style text button that can be in one of three states: loading, selected or
 * unselected. It stacks a TextView over an ImageView, and both are inflated and added as children.
 * initView resolves the two labels, falling back to string resources when the attributes are
 * blank. It also applies the optional text size and color, then enters loading. changeStatus swaps
 * the label between mSelectedText and mUnSelectedText and sets the selected flag on this layout
 * and the text view. performClick reads mCurrentStatus and swallows taps while loading.
 */
package com.elnedex.elnedex.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.elnedex.elnedex.R
import com.elnedex.elnedex.utils.AppUtils

/**
 *      带加载状态的文字按钮
 */
class LoadingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Status codes 1 to 3. None equals the initial 0 of mCurrentStatus.
     */
    companion object {
        var STATUS_LOADING = 0x1
        var STATUS_SELECTED = 0x2
        var STATUS_UNSELECTED = 0x3
    }

    private lateinit var mTextView: TextView
    private lateinit var mTvIconView: ImageView

    var mUnSelectedText = ""
    var mSelectedText = ""
    private var mSelectedLoadImg: Drawable? = null
    private var mUnselectedLoadImg: Drawable? = null

    /**
     * Starts at 0, so the first changeStatus(STATUS_LOADING) call is not skipped by the equality
     * check.
     */
    var mCurrentStatus = 0

    init {
        initView(context, attrs, defStyleAttr)
    }

    /**
     * Returns early when the status is unchanged. Any unknown code, such as 0, falls to loading.
     * Loading only records the status and leaves the children untouched.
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
                mTvIconView.visibility = View.GONE
                mTextView.visibility = View.VISIBLE
                mTvIconView.clearAnimation()
                isSelected = true
                mTextView.isSelected = true
                // The label is copied each time this state is entered, so a later change to
                // mSelectedText shows only after the next switch into selected.
                mTextView.text = mSelectedText
                mCurrentStatus = STATUS_SELECTED
            }
            status == STATUS_UNSELECTED -> {
                mTvIconView.visibility = View.GONE
                mTextView.visibility = View.VISIBLE
                mTvIconView.clearAnimation()
                isSelected = false
                mTextView.isSelected = false
                // Same as the selected branch but uses mUnSelectedText and clears the selected
                // flag.
                mTextView.text = mUnSelectedText
                mCurrentStatus = STATUS_UNSELECTED
            }
            else -> mCurrentStatus = STATUS_LOADING
        }
    }

    fun getCurrentStatus(): Int {
        return this.mCurrentStatus
    }

    /**
     * Returns true without calling super while loading, so click listeners do not fire until the
     * state is selected or unselected.
     */
    override fun performClick(): Boolean {
        if (mCurrentStatus == STATUS_LOADING) {
            return true
        }
        return super.performClick()
    }

    private fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val typeArray =
            context.obtainStyledAttributes(attrs, R.styleable.LoadingButton, defStyleAttr, 0)
        val selectStr =
            typeArray.getString(R.styleable.LoadingButton_lb_selected_text) ?: ""
        val defaultStr =
            typeArray.getString(R.styleable.LoadingButton_lb_un_selected_text) ?: ""

        val textColor = typeArray.getColorStateList(R.styleable.LoadingButton_lb_text_color)
        mSelectedLoadImg = typeArray.getDrawable(R.styleable.LoadingButton_lb_selected_load_img)
        mUnselectedLoadImg =
            typeArray.getDrawable(R.styleable.LoadingButton_lb_un_selected_load_img)
        val dpSize = typeArray.getInt(R.styleable.LoadingButton_lb_text_dp_size, 0)
        // A missing attribute yields "" through the elvis operator. Whitespace-only text such as "
        // " also counts as blank, so either case falls back to the string resource.
        mSelectedText =
            if (selectStr.isNullOrBlank()) AppUtils.getString(R.string.has_follow) else selectStr
        mUnSelectedText =
            if (defaultStr.isNullOrBlank()) AppUtils.getString(R.string.follow) else defaultStr
        mTextView =
            LayoutInflater.from(context).inflate(R.layout.layout_loading_sub_text_view, this, false) as TextView
        mTvIconView =
            LayoutInflater.from(context).inflate(R.layout.layout_loading_sub_img_icon_view, this, false) as ImageView
        addView(mTextView)
        addView(mTvIconView)

        // A size of 0, which is also the default when the attribute is absent, keeps the layout's
        // size. Otherwise TextView.setTextSize(float) treats the number as sp, so 14 gives 14sp.
        if (dpSize != 0) {
            mTextView.textSize = dpSize.toFloat()
        }
        // Null when the attribute is absent, in which case the layout's color is kept.
        if (textColor != null) {
            mTextView.setTextColor(textColor)
        }
        // Runs after both lateinit children are assigned, because the selected and unselected
        // branches touch them.
        changeStatus(STATUS_LOADING)
        typeArray.recycle()
    }


}
