package com.elnedex.elnedex.widget

import android.content.Context
import android.util.AttributeSet

/**
 * Description: 排名序号（1、2、3…），用 [TopNumberTextView] 的数字字体显示。
 */
class OrderNumberTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TopNumberTextView(context, attrs, defStyleAttr)
