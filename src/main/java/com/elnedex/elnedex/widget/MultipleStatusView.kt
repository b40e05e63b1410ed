/*
 * Frame that overlays one status view (loading, empty, error or no network) on its content
 * children. switchTo inflates each status view the first time it is needed, caches it by status
 * and adds it as a child. It then walks all the children: the current status view is shown, the
 * other status views are hidden, and plain children are shown only for STATUS_CONTENT.
 */
package com.elnedex.elnedex.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.elnedex.elnedex.R

/**
 * Description: 多状态布局。它的子 view 是内容；加载中、空数据、出错、无网络各有一个状态 view，
 * 在用到时才创建。同一时刻只显示当前状态的 view（内容状态时只显示子 view）。
 * 出错和无网络的 view 被点击时调用重试监听。
 */
class MultipleStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        const val STATUS_CONTENT = 0
        const val STATUS_LOADING = 1
        const val STATUS_EMPTY = 2
        const val STATUS_ERROR = 3
        const val STATUS_NO_NETWORK = 4
    }

    var viewStatus = STATUS_CONTENT
        private set

    private val mStatusViews = HashMap<Int, View>()
    private var mOnRetryClickListener: OnClickListener? = null

    fun setOnRetryClickListener(onRetryClickListener: OnClickListener?) {
        mOnRetryClickListener = onRetryClickListener
    }

    fun showContent() = switchTo(STATUS_CONTENT)

    fun showLoading() = switchTo(STATUS_LOADING)

    fun showEmpty() = switchTo(STATUS_EMPTY)

    fun showError() = switchTo(STATUS_ERROR)

    fun showNoNetwork() = switchTo(STATUS_NO_NETWORK)

    private fun switchTo(status: Int) {
        viewStatus = status
        if (status != STATUS_CONTENT && !mStatusViews.containsKey(status)) {
            // Inflating with this parent, but without attaching, lets the layout's root attributes
            // become FrameLayout params before addView.
            val view = LayoutInflater.from(context).inflate(layoutOf(status), this, false)
            if (status == STATUS_ERROR || status == STATUS_NO_NETWORK) {
                // The listener is read at click time, so one set later still applies.
                view.setOnClickListener { mOnRetryClickListener?.onClick(it) }
            }
            // Each status is inflated at most once; later switches reuse the cached view.
            mStatusViews[status] = view
            addView(view)
        }
        val statusViews = mStatusViews.values
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.visibility = when {
                // The identity check shows only the view cached for this status.
                child in statusViews -> if (child === mStatusViews[status]) View.VISIBLE else View.GONE
                status == STATUS_CONTENT -> View.VISIBLE
                else -> View.GONE
            }
        }
    }

    /**
     * Called only for statuses other than STATUS_CONTENT; STATUS_NO_NETWORK falls to the else
     * branch.
     */
    private fun layoutOf(status: Int): Int = when (status) {
        STATUS_LOADING -> R.layout.layout_status_loading
        STATUS_EMPTY -> R.layout.layout_status_empty
        STATUS_ERROR -> R.layout.layout_status_error
        else -> R.layout.layout_status_no_network
    }
}
