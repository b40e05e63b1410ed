/*
 * Builds the hint shown beside a horizontal list while the list is pulled past its end, and swaps
 * its text between the drag prompt and the release prompt; subclasses can override both steps.
 */
package com.elnedex.elnedex.widget.horizontalmore

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.elnedex.elnedex.R

/**
 * Description: 默认的"查看更多"提示：竖排的文字，拖动距离不够时为"左滑查看更多"，
 * 够了为"释放查看更多"。
 */
open class DefaultDragMoreView {

    private var mTextView: TextView? = null

    open fun createView(context: Context, parent: ViewGroup): View {
        val textView = TextView(context)
        textView.gravity = Gravity.CENTER
        // One em wide, so the text wraps about one character per line and reads vertically.
        textView.setEms(1)
        textView.textSize = 12f
        textView.setTextColor(ContextCompat.getColor(context, R.color.def_black))
        mTextView = textView
        // The view starts on the drag prompt.
        onDragChange(false)
        return textView
    }

    /** [canRelease]: the drag has gone far enough that letting go will load more. */
    open fun onDragChange(canRelease: Boolean) {
        mTextView?.setText(if (canRelease) R.string.release_to_more else R.string.drag_to_more)
    }
}
