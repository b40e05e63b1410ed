/*
 * Text view that folds long text to FOLD_LINE lines and ends it with a clickable tail label. After
 * construction, every setText stores the text in fullText and calls render. render measures the
 * text with a StaticLayout at the view's content width and writes the visible text through
 * super.setText. Changing mIsFold or the width renders again, and a tap on the tail flips mIsFold
 * and tells the listener.
 */
package com.elnedex.elnedex.widget

import android.content.Context
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.elnedex.elnedex.R

/**
 * Description: 可折叠文本。全文超过 [FOLD_LINE] 行时：折叠状态只显示前几行，末尾是"…展开"；
 * 展开状态显示全文，末尾是"收起"。点击末尾的标签切换状态并通知监听。
 * [mIsFold] 为 true 表示折叠（列表在数据里保存它，复用的行保持原来的状态）。
 */
class FolderTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    companion object {
        const val FOLD_LINE = 3
        private const val ELLIPSIS = "…"
    }

    fun interface OnStatusChangeListener {
        fun onChange(isFolder: Boolean)
    }

    /** The text last given through setText, before folding. */
    var fullText: String? = null
        private set

    var mIsFold: Boolean = false
        set(value) {
            field = value
            if (mReady) render()
        }

    private var mListener: OnStatusChangeListener? = null

    // Stays false while the TextView constructor calls setText, before this class is set up.
    private var mReady = false

    init {
        // LinkMovementMethod passes taps to the ClickableSpan on the tail; a zero highlight colour
        // keeps the tapped label from being shaded.
        movementMethod = LinkMovementMethod.getInstance()
        highlightColor = 0
        mReady = true
        // Text given in XML went through the super constructor while mReady was still false, so it
        // is set again here to pass through render.
        if (!text.isNullOrEmpty()) text = text.toString()
    }

    fun setOnClickStatusChange(listener: OnStatusChangeListener?) {
        mListener = listener
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        if (!mReady) {
            super.setText(text, type)
            return
        }
        fullText = text?.toString()
        render()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Line breaks depend on the width; the posted render runs after the current layout pass.
        if (w != oldw) post { render() }
    }

    private fun render() {
        val full = fullText ?: ""
        val width = width - compoundPaddingLeft - compoundPaddingRight
        // Without a width nothing can be measured yet; onSizeChanged renders again.
        if (width <= 0 || lineCount(full, width) <= FOLD_LINE) {
            super.setText(full, BufferType.NORMAL)
            return
        }
        if (!mIsFold) {
            super.setText(withTail(full + " ", context.getString(R.string.fold_text)), BufferType.SPANNABLE)
            return
        }
        val unfold = context.getString(R.string.unfold_text)
        // Starts at the end of the last shown line, then steps back one character at a time until
        // body, ellipsis and label fit in FOLD_LINE lines. Example: if the third line ends at
        // index 120 and the label spills onto a fourth line, end tries 119, then 118, and so on.
        var end = makeLayout(full, width).getLineEnd(FOLD_LINE - 1)
        while (end > 0 && lineCount(full.substring(0, end).trimEnd() + ELLIPSIS + unfold, width) > FOLD_LINE) {
            end--
        }
        super.setText(withTail(full.substring(0, end).trimEnd() + ELLIPSIS, unfold), BufferType.SPANNABLE)
    }

    private fun withTail(body: String, tail: String): CharSequence {
        val builder = SpannableStringBuilder(body).append(tail)
        // The span runs from body.length to the end, so only the label is clickable.
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Setting mIsFold re-renders through its setter before the listener hears the new
                // state.
                mIsFold = !mIsFold
                mListener?.onChange(mIsFold)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(context, R.color.app_color)
                ds.isUnderlineText = false
            }
        }, body.length, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return builder
    }

    private fun lineCount(text: String, width: Int) = makeLayout(text, width).lineCount

    @Suppress("DEPRECATION")
    private fun makeLayout(text: String, width: Int): StaticLayout =
        StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, includeFontPadding)
}
