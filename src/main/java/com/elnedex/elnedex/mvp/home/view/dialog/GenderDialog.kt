/*
 * Shows a full-height, transparent, undimmed dialog with a blurred copy of a caller-supplied
 * bitmap behind a list of options from the shared companion mData. show(bitmap, name) opens the
 * dialog first, which runs onCreate and creates mAdapter, and only then binds the blur and marks
 * the current selection. Picking a different option passes it to onConfirm; picking the current
 * one just closes. The bitmap is recycled on dismiss.
 */
package com.elnedex.elnedex.mvp.home.view.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.WindowManager

import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.elnedex.elnedex.R
import com.elnedex.elnedex.mvp.home.view.adapter.GenderPopAdapter
import com.elnedex.elnedex.mvp.splash.model.HomeConfigBean
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.ItemDecorationWithColor

import jp.wasabeef.glide.transformations.BlurTransformation
import kotlinx.android.synthetic.main.dialog_gender.*

class GenderDialog(context: Activity, onConfirm: (HomeConfigBean.CommonParaDTO) -> Unit) :
    Dialog(context) {
    private lateinit var mAdapter: GenderPopAdapter
    var mContentBitmap: Bitmap? = null
    var mOnConfirm = onConfirm
    var mActivity = context
    var mSelectedGenderName = ""
    companion object {
        /**
         * Shared by every instance and read only when onCreate builds the adapter, so it must be
         * filled before the first show; null yields an empty list.
         */
        var mData : ArrayList<HomeConfigBean.CommonParaDTO>? = null
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_gender)
        window.setWindowAnimations(R.style.alpha_style)
        initDialogStyle()
        initRecyclerView()

        setOnDismissListener {
            // Recycling frees the blur source, so the caller must not draw with the same bitmap
            // after the dialog closes.
            mContentBitmap?.recycle()
            mContentBitmap = null
        }
    }

    private fun bindBlurView() {
        val options = RequestOptions().transform(BlurTransformation(20, 2))
        Glide.with(mIvBlur).load(mContentBitmap).apply(options).into(mIvBlur)
    }

    /**
     * 初始化列表
     */
    private fun initRecyclerView() {
        mRvList.layoutManager = LinearLayoutManager(mActivity)
        mAdapter = GenderPopAdapter(R.layout.item_gender, mData ?: arrayListOf())
        mRvList.addItemDecoration(
            ItemDecorationWithColor(
                1,
                AppUtils.dp2px(0.5f),
                AppUtils.getColor(R.color.gray_aa)
            )
        )
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val entity = adapter.data[position] as HomeConfigBean.CommonParaDTO
            // For example, with current name "A", tapping "A" only closes, while tapping "B"
            // reports B and then closes.
            if (entity.name == mSelectedGenderName) { // 若是一样的，直接取消掉
                dismiss()
                return@setOnItemClickListener
            }

            mOnConfirm.invoke(entity) // 通知view层替换数据
            dismiss()
        }

        mRvList.adapter = mAdapter

    }

    /**
     * 初始化Dialog的style
     */
    private fun initDialogStyle() {
        // The window takes the height of the activity's visible display frame rather than the full
        // screen height.
        val contentHeight = getContextRect(mActivity)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, contentHeight)
        // 去掉背景变暗
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    private fun getContextRect(activity: Activity): Int {
        val r = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(r)
        return r.height()
    }


    fun show(contentBitmap: Bitmap?, selectedName: String?) {
        // super.show() comes first because onCreate, run on the first show, initializes mAdapter,
        // which is used below.
        super.show()
        mContentBitmap = contentBitmap
        bindBlurView()
        mSelectedGenderName = selectedName ?: ""
        mAdapter.selectItem(mSelectedGenderName)
    }
}
