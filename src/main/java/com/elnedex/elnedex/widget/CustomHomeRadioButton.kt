/*
 * Radio button drawn without its check circle; checking still works as usual, so the checked state
 * shows only through drawables or colours that react to it.
 */
package com.elnedex.elnedex.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRadioButton

/**
 * Description: 首页底部菜单的单选按钮（图标在上、文字在下）。不画单选圆圈，选中状态由
 * 上方图标的 selector 显示。
 */
class CustomHomeRadioButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.radioButtonStyle
) : AppCompatRadioButton(context, attrs, defStyleAttr) {

    init {
        buttonDrawable = null
    }
}
