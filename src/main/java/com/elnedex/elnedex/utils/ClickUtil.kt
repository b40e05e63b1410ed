/*
 * Flags clicks that come less than 500 ms after the previous call, with one timestamp shared by
 * all callers.
 */
package com.elnedex.elnedex.utils

/**
 * @Description: 用于防抖
 */
class ClickUtil {

    companion object {
        // 两次点击按钮之间的最短点击间隔 行动不要太快
        const val MIN_DELAY_TIME = 500L
        var lastClickTime: Long = 0

        fun isFastClick(): Boolean {
            val currentTime = System.currentTimeMillis()
            val flag = (currentTime - lastClickTime) < MIN_DELAY_TIME
            // Stored even for fast clicks, so taps every 400 ms all report fast.
            lastClickTime = currentTime
            return flag
        }
    }


}
